/*
 * Holds session values as static fields, so every part of the process reads and writes one shared
 * copy. user_id starts as "free", and every other field starts as null until something assigns it.
 */
package pl.torrivia.session;

public class SessionObject{

    public static String email = null;
    public static String valid_date = null;

    public static String user_id = "free";

    public static String loggedin = null;
    
    public static String classes_id = null;

    public static String sms_extend_text = null;
    public static String sms_extend_cost = null;
    public static String sms_extend_number = null;

    public static String sms_limit_text = null;
    public static String sms_limit_cost = null;
    public static String sms_limit_number = null;

    public static String sms_sub_text = null;

    @Override
    public String toString(){
        // Prints only the five account fields, each as "name: value" and joined by single spaces,
        // and leaves out the sms fields. Because the fields are static, every instance prints the
        // same text.
        final String propertiesDelim = " ";
        return "email: " + email + propertiesDelim + "valid_date: " + valid_date + propertiesDelim + "user_id: " + user_id + propertiesDelim + "loggedin: " + loggedin + propertiesDelim + "classes_id: " + classes_id;
    }

    
}
