// Stand-in for the SDK's backend server (not the real one): checks a resident ID number (GB 11643) and a name, and gives the age.
package backend;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * An 18-character resident ID number: 17 digits (6 area, 8 birth date yyyyMMdd, 3 sequence) and a
 * check character from the weighted sum modulo 11.
 */
final class IdNumber {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";
    private static final Pattern FORMAT = Pattern.compile("^\\d{17}[\\dX]$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{1,15}(·[\\u4e00-\\u9fa5]{1,15})*$");

    final String number;
    final int birthYear;
    final int birthMonth;
    final int birthDay;

    private IdNumber(String number, int year, int month, int day) {
        this.number = number;
        this.birthYear = year;
        this.birthMonth = month;
        this.birthDay = day;
    }

    /** The parsed number, or null when its format, birth date (not after {@code today}) or check character is wrong. */
    static IdNumber parse(String value, Calendar today) {
        if (value == null) {
            return null;
        }
        String number = value.trim().toUpperCase();
        if (!FORMAT.matcher(number).matches()) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        if (number.charAt(17) != CHECK_CHARS.charAt(sum % 11)) {
            return null;
        }
        int year = Integer.parseInt(number.substring(6, 10));
        int month = Integer.parseInt(number.substring(10, 12));
        int day = Integer.parseInt(number.substring(12, 14));
        Calendar birth = (Calendar) today.clone();
        birth.clear();
        birth.setLenient(false);
        try {
            birth.set(year, month - 1, day);
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (year < 1900 || birth.after(today)) {
            return null;
        }
        return new IdNumber(number, year, month, day);
    }

    /** A Chinese name of 2 to 30 characters; parts of a transliterated name are joined by "·". */
    static boolean isValidName(String name) {
        return name != null && name.trim().length() >= 2 && NAME.matcher(name.trim()).matches();
    }

    /** Full years on {@code today}. */
    int age(Calendar today) {
        int age = today.get(Calendar.YEAR) - birthYear;
        int month = today.get(Calendar.MONTH) + 1;
        if (month < birthMonth || (month == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birthDay)) {
            age--;
        }
        return age;
    }
}
