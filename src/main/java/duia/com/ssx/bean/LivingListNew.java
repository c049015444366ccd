package duia.com.ssx.bean;

/**
 * A past live class (the live list's rows).
 */
public class LivingListNew {

	public int id;
	public String title;
	public String teacherName;
	public String liveDate;
}
