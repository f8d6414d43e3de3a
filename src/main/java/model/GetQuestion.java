/*
 * Gson model for a response whose "question" array becomes a list of quiz records, each with
 * question text, an image path, three options and an answer field.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuestion {
	@SerializedName("question")
	public List<GetQuestionDetails> lstGetQuestionDetails;

	/**
	 * Gson matches these unannotated fields by exact name, so keys such as "QuestionIMG" and "ANS"
	 * need this casing.
	 */
	public class GetQuestionDetails {
		public String ID;
		public String Question;
		public String QuestionIMG;
		public String Option1;
		public String Option2;
		public String Option3;
		public String ANS;
		public String Date;

		public GetQuestionDetails(String id, String question,
				String questionImg, String option1, String option2,
				String option3, String ans, String date) {
			this.ID = id;
			this.Question = question;
			this.QuestionIMG = questionImg;
			this.Option1 = option1;
			this.Option2 = option2;
			this.Option3 = option3;
			this.ANS = ans;
			this.Date = date;
		}
	}
}
