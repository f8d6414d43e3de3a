/*
 * Gson model for a response whose "IconInfo" array becomes a list of detail records. The inner
 * class has no annotations, so each JSON key must match its field name exactly, including case.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetIcon {
	@SerializedName("IconInfo")
	public List<GetIconDetails> lstGetIconDetails;

	public class GetIconDetails {
		public String ID;
		public String CategoryID;
		public String Heading;
		public String Description;
		public String IconURL;
		public String Date;

		public GetIconDetails(String id, String categoryId, String heading,
				String description, String iconURL, String date) {
			this.ID = id;
			this.CategoryID = categoryId;
			this.Heading = heading;
			this.Description = description;
			this.IconURL = iconURL;
			this.Date = date;
		}
	}
}
