/*
 * Plain mutable record of an office's numeric id, city and site.
 */
package model;

public class RTOOffice {
	public int id;
	public String city;
	public String site;

}
