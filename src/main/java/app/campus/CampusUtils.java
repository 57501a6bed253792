/*
 * Masks student names for display by keeping a few characters at each end and replacing the middle
 * with asterisks, capping the output at 13 characters.
 */
package app.campus;

import com.vivo.pay.base.common.util.LogUtil2;

public class CampusUtils {
    private static final String TAG = "CampusUtils|nfcbaseapp";

    /**
     * Keeps the first and last characters and replaces the rest with stars. Null and one-character
     * names pass through unchanged, and a two-character name becomes its first character plus "*".
     * For example, "Alexander" (9 chars) becomes "A*******r".
     */
    public static String maskStudentName(String studentName) {
        LogUtil2.i(TAG, "studentName length  "+ (studentName == null ? -1 : studentName.length()));
        if (studentName == null || studentName.length() <= 1) {
            return studentName;
        }
        if (studentName.length() <= 2) {
            return studentName.charAt(0) + "*";
        }

        // Cutting to 13 characters before masking caps the output at 13, and the last kept
        // character is then the input's 13th character, not its real last one.
        if (studentName.length() > 13) {
            studentName = studentName.substring(0,13);
        }
        StringBuilder resultStr = new StringBuilder();
        resultStr.append(studentName.charAt(0));
        for (int i = 1; i < studentName.length() - 1; i++) {
            resultStr.append("*");
        }
        resultStr.append(studentName.charAt(studentName.length() - 1));
        return resultStr.toString();
    }

    /**
     * Keeps two characters at each end. Null and names of four characters or fewer are returned
     * unmasked. For example, "Katherine" becomes "Ka*****ne".
     */
    public static String maskStudentNameLong(String studentName){
        if(studentName != null && studentName.length() > 4){
            if (studentName.length() > 13) {
                studentName = studentName.substring(0,13);
            }
            StringBuilder resultStr = new StringBuilder();
            resultStr.append(studentName.charAt(0));
            resultStr.append(studentName.charAt(1));
            for(int i = 2;i<studentName.length() - 2;i++){
                resultStr.append("*");
            }
            resultStr.append(studentName.charAt(studentName.length() - 2));
            resultStr.append(studentName.charAt(studentName.length() - 1));
            return resultStr.toString();
        }else{
            return studentName;
        }
    }
}
