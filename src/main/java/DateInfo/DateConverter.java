/*
 * Both methods parse text with the pattern "yyyy-MM-dd" and format the result with that same
 * pattern, returning the date part in zero-padded form. Null input, or text that does not start
 * with a date, returns null after the stack trace is printed.
 */
package DateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverter {

    public String dateConverterFromWeb(String oldDate)
    {
        String finalString=null;
        if(oldDate != null){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing stops once the pattern is filled, so any trailing time part is dropped.
            // Lenient parsing rolls a day past the end of its month into the next month.
            Date date = formatter.parse(oldDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
             finalString = newFormat.format(date);
        }
        catch (ParseException e) {
            e.printStackTrace();

        }
    }
        return finalString;
    }
    //*********************************only Date*****************************************
    public String onlydate(String oldDate)
    {
        // Same steps and result as dateConverterFromWeb.
        String finalString=null;
        if(oldDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = formatter.parse(oldDate);
                SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
               finalString = newFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return finalString;
    }
}
