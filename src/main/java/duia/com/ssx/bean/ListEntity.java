package duia.com.ssx.bean;

/**
 * A live class of the day (the home grid's live state, the live list's top row).
 */
public class ListEntity {

	public int id;
	public String title;
	public String teacherName;
	public String startTime;
	public String endTime;
	/** 1 while the class is live. */
	public int states;
}
