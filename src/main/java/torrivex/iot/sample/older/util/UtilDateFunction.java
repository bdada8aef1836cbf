/*
 * Converts date and time values between the text layouts the app uses. These are dd-MM-yy HH:mm:ss
 * display strings, compact digit strings such as ddMMyyHHmmss or yyMMddHHmmss, and strings of
 * two-character hex fields for year, month, day, hour, minute and an optional second. Most methods
 * slice fixed character positions out of their input, so each expects an exact layout and length,
 * and a shorter string throws from substring. The class holds no fields, so its methods share no
 * state and can be called in any order. getDateTimeDifference chains the count methods: the day
 * count feeds the hour count, and both feed the minute and second counts.
 */
package torrivex.iot.sample.older.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields; each method works only on its arguments or on the system clock.
 */
public class UtilDateFunction {




    /**
     * Checks a date string in two stages: a regex for a day, month, year, hour, minute, second
     * shape, then a parse with the dd-MM-yy HH:mm:ss pattern. It returns true only when both pass,
     * and a null argument throws from replaceAll.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean IsDateValid(String dateStart) {
        boolean bFlg = true;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        // Every whitespace character, such as a tab, becomes a plain space so the regex's single
        // optional space can match it.
        dateStart = dateStart.replaceAll("\\s"," ");

        // Each field allows an optional leading zero and separators are optional, so 5-3-24 7:4:9
        // matches. Hours run 0 to 23 and minutes and seconds 0 to 59. The year must be 1 to 99, so
        // a year of 00 fails here.
        String regex1 = "^(0?[1-9]|[12][0-9]|3[01])[-/]?(0?[0-9]|1[012])[-/]?(0?[1-9]|[123456789][0-9])[ ]?(0?[0-9]|1[0-9]|2[0123])[:/]?(0?[0-9]|[12345][0-9])[:/]?(0?[0-9]|[12345][0-9])$";
        Pattern p = Pattern.compile(regex1, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(dateStart);
        bFlg = m.matches();

        // Only a string that passed the regex reaches the parse; the parser is lenient by default,
        // so it rolls field values over rather than rejecting them.
        if (bFlg) {
            try {
                Date date = sdf.parse(dateStart);
                // The parsed Date goes to standard output, not the Android log, and is otherwise
                // discarded; only the flag is returned.
                System.out.println("Success date is: " + date);
                bFlg = true;
            } catch (ParseException e) {
                e.printStackTrace();
                bFlg = false;
            }

        }

        return bFlg;
    }


    /**
     * Reformats a string with one separator character between dd, MM, yy, HH and mm into
     * dd-MM-20yy HH:mm, so 05/03/24 07:45:10 becomes 05-03-2024 07:45. It returns null for an
     * empty string; input under 14 characters throws, and null throws from equals.
     */
    public String dtTimeString(String dtTime) {
        String returnStr = null;


        if (!dtTime.equals("")) {

            String day = dtTime.substring(0, 2);
            String month = dtTime.substring(3, 5);
            String year = dtTime.substring(6, 8);
            // substring(6, 8) always yields two characters, so the 20 prefix is added every time.
            if (year.length() == 2)
                year = "20" + year;
            String hr = dtTime.substring(9, 11);
            String min = dtTime.substring(12, 14);

            returnStr = day + "-" + month + "-" + year + " " + hr + ":" + min;
        }

        return returnStr;

    }


    /**
     * Each hex pair is decoded and written back as a decimal padded to two digits. For example
     * 1802050A1E3B gives year 24, month 2+1=3, day 5, hour 10, minute 30 and second 59, returned
     * as 050324103059. A non-hex pair throws NumberFormatException.
     */
    public String DateFormatYYMMDDContInfo(String date_format) {


        /*
          Hex yy, MM (zero based), dd, HH, mm [, ss] to decimal ddMMyyHHmm[ss]
        */
        String format_date = "";
        // Exactly 12 characters selects the path with seconds; every other length takes the
        // five-field path, which needs at least 10 characters.
        if (date_format.length() == 12) {
            String year = String.valueOf(Integer.valueOf(date_format.substring(0, 2), 16));

            // A zero is prepended whenever the length is not two, so 5 becomes 05, but a decoded
            // 100 becomes 0100 and lengthens the result.
            if (year.length() != 2)
                year = "0" + year;

            // The incoming month is zero based, so one is added: hex 00 becomes 01 and hex 0B
            // becomes 12.
            String month = String.valueOf(Integer.valueOf(date_format.substring(2, 4), 16) + 1);

            if (month.length() != 2)
                month = "0" + month;

            String day = String.valueOf(Integer.valueOf(date_format.substring(4, 6), 16));

            if (day.length() != 2)
                day = "0" + day;

            String hour = String.valueOf(Integer.valueOf(date_format.substring(6, 8), 16));

            if (hour.length() != 2)
                hour = "0" + hour;

            String min = String.valueOf(Integer.valueOf(date_format.substring(8, 10), 16));

            if (min.length() != 2)
                min = "0" + min;

            String sec = String.valueOf(Integer.valueOf(date_format.substring(10, 12), 16));

            if (sec.length() != 2)
                sec = "0" + sec;

            format_date = day + month + year + hour + min + sec;


        } else {
            // Same decoding without the seconds pair; characters past the tenth are ignored.
            String year = String.valueOf(Integer.valueOf(date_format.substring(0, 2), 16));

            if (year.length() != 2)
                year = "0" + year;

            String month = String.valueOf(Integer.valueOf(date_format.substring(2, 4), 16) + 1);

            if (month.length() != 2)
                month = "0" + month;

            String day = String.valueOf(Integer.valueOf(date_format.substring(4, 6), 16));

            if (day.length() != 2)
                day = "0" + day;

            String hour = String.valueOf(Integer.valueOf(date_format.substring(6, 8), 16));

            if (hour.length() != 2)
                hour = "0" + hour;

            String min = String.valueOf(Integer.valueOf(date_format.substring(8, 10), 16));

            if (min.length() != 2)
                min = "0" + min;


            format_date = day + month + year + hour + min;
        }


        return format_date;


    }


    /**
     * Parses dd-MM-yy HH:mm:ss in the default time zone. Unlike IsDateValid it runs no regex and
     * passes ParseException on to the caller.
     */
    @SuppressLint("SimpleDateFormat")
    public Date getParseDate(String datestart) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        return sdf.parse(datestart);
    }

    /**
     * Parses a timestamp with a literal T and a trailing zone, such as 2024-03-05T10:30:00+0530,
     * into epoch milliseconds. On a parse failure the stack trace is printed and 0 is returned, so
     * a failure reads the same as the epoch itself.
     */
    @SuppressLint("SimpleDateFormat")
    public long getDateTimeToMillies(String dateTime) {

        SimpleDateFormat mSimple = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
        Date date = null;
        long milliseconds = 0;
        try {
            date = mSimple.parse(dateTime);
            // Logs the input text, not the parsed value.
            Log.i(UtilDateFunction.class.getSimpleName(), "date is : = " + dateTime);
            milliseconds = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * Parses two dd-MM-yy HH:mm:ss strings and returns start minus stop as d:h:m:s without
     * padding. For example, 06-03-24 12:30:45 and 05-03-24 10:00:00 differ by 95445000 ms and give
     * 1:2:30:45. Any exception, including a parse failure, is logged and null is returned.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDateTimeDifference(String dateStart, String dateStop) {
        String returnStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        Date startDate;
        Date endDate;
        try {
            // The default SimpleDateFormat is lenient, so out-of-range fields such as hour 25 roll
            // into the next day instead of failing.
            startDate = sdf.parse(dateStart);
            endDate = sdf.parse(dateStop);
            // Start minus stop is positive only when dateStart is later. Otherwise every part
            // comes out negative, because division truncates toward zero: -95445000 gives
            // -1:-2:-30:-45.
            long timeDifferenceMilliseconds = startDate.getTime() - endDate.getTime();

            int d = 0;
            int h = 0;
            int m = 0;
            int s = 0;

            // the counts below are computed from the raw values, not the carried ones
            int daysCount = this.getDaysCount(timeDifferenceMilliseconds);
            d += daysCount;
            int hoursCount = this.getHoursCount(timeDifferenceMilliseconds, daysCount);
            h += hoursCount;

            // Carry steps use strict comparisons, so exactly 24 hours, 60 minutes or 60 seconds
            // are left as they are.
            if (h > 24) {
                d++;
                h -= 24;
            }

            int minuteCount = this.getMinuteCount(timeDifferenceMilliseconds, daysCount, hoursCount);
            m += minuteCount;
            if (m > 60) {
                h++;
                m -= 60;
            }

            s += this.getSecondCount(timeDifferenceMilliseconds, daysCount, hoursCount, minuteCount);

            if (s > 60) {
                m++;
                s -= 60;
            }
            // Parts are joined with colons and no padding, so a three-minute gap gives 0:0:3:0.
            returnStr = Integer.toString(d) + ":" + Integer.toString(h) + ":" + Integer.toString(m) + ":" + Integer.toString(s);
        } catch (Exception e) {
            Log.e(UtilDateFunction.class.getSimpleName(), e.getMessage());
        }

        return returnStr;
    }

    /**
     * Takes whole hours first and then divides by 24; truncation toward zero means 47 hours gives
     * 1 and -47 hours gives -1.
     */
    public int getDaysCount(long timeDifferenceMilliseconds) {
        int day = 0;
        try {
            day = (int) (timeDifferenceMilliseconds / (1000 * 60 * 60) / 24);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Hours left after removing d whole days. d must come from getDaysCount on the same value, or
     * the result can reach 24 or more. The 60L makes the day product long, so d of 25 or more does
     * not overflow int.
     */
    public int getHoursCount(long timeDifferenceMilliseconds, int d) {
        int hour = 0;
        try {
            hour = (int) ((timeDifferenceMilliseconds - (d * 60L * 60 * 24 * 1000)) / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Formats a duration as HH:mm:ss with each part padded to two digits. Hours are taken modulo
     * 24, so whole days are dropped: 90061000 ms, one day and 1:01:01, gives 01:01:01. A negative
     * part such as -1 is already two characters long and gets no padding.
     */
    public String getTimeCount(long timeDifferenceMilliseconds) {
        String hours = "0", minutes = "0", secons = "0";
        try {
            hours = String.valueOf((int) ((timeDifferenceMilliseconds / (1000 * 60 * 60)) % 24));
            if (hours.length() < 2) hours = "0" + hours;
            minutes = String.valueOf((int) ((timeDifferenceMilliseconds / (1000 * 60)) % 60));
            if (minutes.length() < 2) minutes = "0" + minutes;
            secons = String.valueOf((int) ((timeDifferenceMilliseconds / 1000) % 60));
            if (secons.length() < 2) secons = "0" + secons;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hours + ":" + minutes + ":" + secons;
    }


    /**
     * Minutes left after removing d days and h hours, with both counts taken from the same
     * duration as getDateTimeDifference does. h must stay below 597, because h * 60 * 60 * 1000 is
     * computed in int.
     */
    public int getMinuteCount(long timeDifferenceMilliseconds, int d, int h) {
        int minute = 0;
        try {

            minute = (int) ((timeDifferenceMilliseconds - (d * 60L * 60 * 24 * 1000) - (h * 60 * 60 * 1000)) / (1000 * 60));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return minute;
    }

    /**
     * Seconds left after removing days, hours and minutes: for 95445000 ms with d=1, h=2 and m=30,
     * (95445000 - 86400000 - 7200000 - 1800000) / 1000 gives 45.
     */
    public int getSecondCount(long timeDifferenceMilliseconds, int d, int h, int m) {
        int second = 0;
        try {

            second = (int) ((timeDifferenceMilliseconds - (d * 60L * 60 * 24 * 1000) - (h * 60 * 60 * 1000) - (m * 60 * 1000)) / (1000));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return second;
    }

    /**
     * Returns a new Date holding the current system time.
     */
    @SuppressLint("SimpleDateFormat")
    public Date getLicDate() {

        Date date = new Date();
        return date;

    }


    /**
     * Parses a yyyy-MM-dd date and returns it four years later, so 2024-03-05 gives 2028-03-05 at
     * local midnight. On a parse failure the error is logged and null is returned, because dt1 is
     * reassigned only after a successful parse.
     */
    @SuppressLint({"LongLogTag", "SimpleDateFormat"})
    public Date getLicenseFormatDate(String licenseformat) {

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        // Calendar.getInstance uses the default time zone, the same zone the formatter parses in,
        // so the added years do not shift the time of day.
        Calendar cal = Calendar.getInstance(Locale.getDefault());

        try {
            dt1 = format1.parse(licenseformat);


            cal.setTime(dt1);
            cal.add(Calendar.YEAR, 4);

            dt1 = cal.getTime();

        } catch (Exception e) {
            Log.e("LicDateFormat", e.getMessage());
        }
        return dt1;

    }


    /**
     * Builds today's date as ddMMyy from the clock, so 5 March 2024 gives 050324. The month passes
     * through an int, which drops its leading zero; the next line restores it.
     */
    public String getMatchDate() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date1 = sdf1.format(new Date(System.currentTimeMillis()));
        String year = date1.substring(2, 4);
        String month = Integer.toString(Integer.valueOf(date1.substring(5, 7)));
        if (month.length() != 2) month = "0" + month;
        String day = date1.substring(8, 10);
        if (day.length() != 2) day = "0" + day;
        String currentTimeString = day + month + year;
        return currentTimeString;
    }

    /**
     * Turns ddMMyyyy into yyyy-MM-dd, the layout getLicenseFormatDate parses: 05032024 gives
     * 2024-03-05. For null or empty input all three parts stay null and the result is the text
     * null-null-null; input under eight characters throws.
     */
    public String getLicDateFormat(String Licensedate) {

        String day = null, month = null, year = null;
        if (Licensedate != null && !Licensedate.isEmpty()) {
            day = Licensedate.substring(0, 2);
            if (day.length() < 2) day = "0" + day;
            month = Licensedate.substring(2, 4);
            if (month.length() < 2) month = "0" + month;
            year = Licensedate.substring(4, 8);


        }
        Licensedate = year + "-" + month + "-" + day;

        return Licensedate;
    }


    /**
     * Current local time as dd-MM-yy HH:mm:ss, the layout that IsDateValid, getParseDate and
     * getDateTimeDifference read.
     */
    public String getSysDateTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
        String date = sdf1.format(new Date(System.currentTimeMillis()));
        return date;

    }


    /**
     * Rearranges a yyMMddHHmm[ss] digit string into dd-MM-yy HH:mm[:ss] with two spaces between
     * date and time. Input under 12 characters is treated as having no seconds, so 2403051030
     * gives 05-03-24  10:30. Input under 10 characters throws, and a non-digit month throws
     * NumberFormatException.
     */
    public String getAlarmReportDateTime(String date) {

        String formattedDate = "";
        if (date.length() < 12) {
            String year = date.substring(0, 2);
            String month = String.valueOf(Integer.valueOf(date.substring(2, 4)));
            if (month.length() < 2)
                month = "0" + month;

            String day = date.substring(4, 6);
            String hour = date.substring(6, 8);
            String min = date.substring(8, 10);

            formattedDate = day + "-" + month + "-" + year + "  " + hour + ":" + min;
        } else {
            String year = date.substring(0, 2);
            String month = String.valueOf(Integer.valueOf(date.substring(2, 4)));
            if (month.length() < 2)
                month = "0" + month;

            String day = date.substring(4, 6);
            String hour = date.substring(6, 8);
            String min = date.substring(8, 10);
            String sec = date.substring(10, 12);
            formattedDate = day + "-" + month + "-" + year + "  " + hour + ":" + min + ":" + sec;
        }
        return formattedDate;
    }

    /**
     * Encodes the current local time as six uppercase hex pairs in the order day, zero-based
     * month, year, hour, minute and second. For example, 5 March 2024 10:30:59 gives 05, 02, 18,
     * 0A, 1E, 3B, joined as 0502180A1E3B.
     */
    public String getSysDateTimeforCont() {  //dtCont format
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sdf1.format(new Date(System.currentTimeMillis()));

        // Only the last two digits of the year are encoded, so the year always fits one hex pair.
        String year = Integer.toHexString(Integer.valueOf(date.substring(2, 4)));
        if (year.length() != 2) year = "0" + year;

        // The month is made zero based before encoding, so January is sent as 00.
        String month = Integer.toHexString(Integer.valueOf(date.substring(5, 7)) - 1);
        if (month.length() != 2) month = "0" + month;

        String day = Integer.toHexString(Integer.valueOf(date.substring(8, 10)));
        if (day.length() != 2) day = "0" + day;

        String hour = Integer.toHexString(Integer.valueOf(date.substring(11, 13)));
        if (hour.length() != 2) hour = "0" + hour;

        String minute = Integer.toHexString(Integer.valueOf(date.substring(14, 16)));
        if (minute.length() != 2) minute = "0" + minute;

        String second = Integer.toHexString(Integer.valueOf(date.substring(17, 19)));
        if (second.length() != 2) second = "0" + second;

        return (day + month + year + hour + minute+second).toUpperCase();

    }


    /**
     * Reads fixed positions: dd at 0, MM at 3, yy at 6, HH at 10, mm at 13 and the seconds from 16
     * to the end, matching the double-spaced output of getAlarmReportDateTime. Input of 12 to 15
     * characters throws; shorter input, or any type not handled, returns null.
     */
    public String getDBaseFormatDateTime(String date, DeviceInfo.DateType dType) {

        if (date.length() >= 12) {
            String year;
            String month;
            String day;
            String hours;
            String minutes;
            String seconds;
            // REPORT returns yyMMddHHmmss, so 05-03-24  10:30:59 gives 240305103059.
            if (dType == DeviceInfo.DateType.REPORT) {

                day = date.substring(0, 2);
                month = date.substring(3, 5);
                year = date.substring(6, 8);

                hours = date.substring(10, 12);
                minutes = date.substring(13, 15);
                seconds = date.substring(16);

                return year + month + day + hours + minutes + seconds;


            } else if (dType == DeviceInfo.DateType.APP) {

                // APP keeps the day-first order and only drops the separators, giving 050324103059
                // for the same input.
                day = date.substring(0, 2);
                month = date.substring(3, 5);
                year = date.substring(6, 8);

                hours = date.substring(10, 12);
                minutes = date.substring(13, 15);
                seconds = date.substring(16);

                return day + month + year + hours + minutes + seconds;


            } else if (dType == DeviceInfo.DateType.ALARM) {


                day = date.substring(0, 2);
                // ALARM makes the month zero based: 03 becomes 2 and is padded to 02, so 05-03-24
                // 10:30:59 gives 240205103059.
                month = String.valueOf(Integer.valueOf(date.substring(3, 5)) - 1);

                if (month.length() < 2) {
                    month = "0" + month;
                }

                year = date.substring(6, 8);

                hours = date.substring(10, 12);
                minutes = date.substring(13, 15);
                seconds = date.substring(16);

                return year + month + day + hours + minutes + seconds;


            }
        }
        return null;
    }


    /**
     * Turns a compact string into dd-MM-yy HH:mm:ss with one space. REPORT reads yyMMddHHmmss and
     * APP reads ddMMyyHHmmss, so 240305103059 as REPORT and 050324103059 as APP both give 05-03-24
     * 10:30:59. Characters past the twelfth are ignored; ALARM, other types, or input under 12
     * characters give null.
     */
    public String getRptAndAppDateTime(String date, DeviceInfo.DateType dateType) {
        if (date.length() >= 12) {
            String year;
            String month;
            String day;
            String hours;
            String minutes;
            String seconds;
            if (dateType == DeviceInfo.DateType.REPORT) {
                year = date.substring(0, 2);
                month = date.substring(2, 4);
                day = date.substring(4, 6);
                hours = date.substring(6, 8);
                minutes = date.substring(8, 10);
                seconds = date.substring(10, 12);
                return new StringBuilder().append(day).append("-").append(month).append("-").append(year).append(" ").append(hours).append(":").append(minutes).append(":").append(seconds).toString();

            } else if (dateType == DeviceInfo.DateType.APP) {

                day = date.substring(0, 2);
                month = date.substring(2, 4);
                year = date.substring(4, 6);
                hours = date.substring(6, 8);
                minutes = date.substring(8, 10);
                seconds = date.substring(10, 12);
                return new StringBuilder().append(day).append("-").append(month).append("-").append(year).append(" ").append(hours).append(":").append(minutes).append(":").append(seconds).toString();
            }
        }
        return null;
    }


    /**
     * Decodes the first three hex pairs into two-digit decimals in the order they arrive, so
     * 180305 gives 240305. Unlike DateFormatYYMMDDContInfo, it adds nothing to the middle field,
     * and characters past the sixth are ignored.
     */
    public String getTimeOnly(String date) {
        String year = String.valueOf(Integer.valueOf(date.substring(0, 2), 16));

        if (year.length() != 2)
            year = "0" + year;

        String month = String.valueOf(Integer.valueOf(date.substring(2, 4), 16));

        if (month.length() != 2)
            month = "0" + month;

        String day = String.valueOf(Integer.valueOf(date.substring(4, 6), 16));

        if (day.length() != 2)
            day = "0" + day;

        return year + month + day;
    }


    /**
     * Reorders a 12-character digit string into ddMMyyHHmmss without decoding. REPORT input in
     * yyMMddHHmmss is rearranged, so 240305103059 gives 050324103059. APP input comes back as its
     * first 12 characters, and other types or shorter input give null.
     */
    public String getYYandDDFormat(String date, DeviceInfo.DateType dType) {
        if (date.length() >= 12) {
            String year;
            String month;
            String day;
            String hours;
            String minutes;
            String seconds;
            if (dType == DeviceInfo.DateType.REPORT) {
                year = date.substring(0, 2);
                month = date.substring(2, 4);
                day = date.substring(4, 6);
                hours = date.substring(6, 8);
                minutes = date.substring(8, 10);
                seconds = date.substring(10, 12);

                return day + month + year + hours + minutes + seconds;

            } else if (dType == DeviceInfo.DateType.APP) {

                day = date.substring(0, 2);
                month = date.substring(2, 4);
                year = date.substring(4, 6);
                hours = date.substring(6, 8);
                minutes = date.substring(8, 10);
                seconds = date.substring(10, 12);

                return day + month + year + hours + minutes + seconds;

            }
        }
        return null;
    }

    /**
     * Same hex encoding and day-first order as getSysDateTimeforCont except for the month, so 5
     * March 2024 10:30:59 gives 0503180A1E3B.
     */
    public String getSysDateTime(DeviceInfo.DateType dateType) { //dtCont format
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sdf1.format(new Date(System.currentTimeMillis()));

        String year = Integer.toHexString(Integer.valueOf(date.substring(2, 4)));
        if (year.length() != 2) year = "0" + year;

        // the month is sent as the actual hex month for every date type
        String month = Integer.toHexString(Integer.valueOf(date.substring(5, 7)));
        if (month.length() != 2) month = "0" + month;

        String day = Integer.toHexString(Integer.valueOf(date.substring(8, 10)));
        if (day.length() != 2) day = "0" + day;

        String hour = Integer.toHexString(Integer.valueOf(date.substring(11, 13)));
        if (hour.length() != 2) hour = "0" + hour;

        String minute = Integer.toHexString(Integer.valueOf(date.substring(14, 16)));
        if (minute.length() != 2) minute = "0" + minute;


        String second = Integer.toHexString(Integer.valueOf(date.substring(17, 19)));
        if (second.length() != 2) second = "0" + second;

        return (day + month + year + hour + minute + second).toUpperCase();

    }


    /**
     * Rearranges dd, MM, yy, HH and mm, separated by one character each as in dd/MM/yy HH:mm, into
     * a compact string with 00 appended: 05/03/24 10:30 gives 240305103000. Everything from
     * position 12 to the end is copied, so the input must stop after the minutes. Null or
     * too-short input is caught and gives null.
     */
    public String getSQLiteTypeDate(String date) {
        String dateStr = null;
        try {

            dateStr = date.substring(6, 8);
            dateStr += date.substring(3, 5);
            dateStr += date.substring(0, 2);
            dateStr += date.substring(9, 11);
            dateStr += date.substring(12);
            dateStr += "00";


        } catch (Exception ex) {
            ex.printStackTrace();
            dateStr = null;
        }
        //yyMMddhhmmss
        return dateStr;
    }


    /**
     * Splits an HHmmss string into HH:mm:ss, so 103059 gives 10:30:59. Input under six characters
     * throws StringIndexOutOfBoundsException, and characters past the sixth are ignored.
     */
    public String getTimeFormat(String timeStr) {
        String hrs = timeStr.substring(0, 2);
        if (hrs.contentEquals("")) hrs = null;

        String min = timeStr.substring(2, 4);
        if (min.contentEquals("")) min = null;

        String sec = timeStr.substring(4, 6);
        if (sec.contentEquals("")) sec = null;

        return hrs + ":" + min + ":" + sec;
    }


    /**
     * Reads ddMMyyHHmm with a zero-based month and returns dd/MM/yy HH:mm with the month made one
     * based, so 0502241030 gives 05/03/24 10:30.
     */
    @SuppressLint("SimpleDateFormat")
    public String setDtTime(String dtTime, boolean dFormat) {

        String day = dtTime.substring(0, 2);
        String month = Integer.toString(Integer.valueOf(dtTime.substring(2, 4)) + 1);
        if (month.length() != 2) month = "0" + month;
        String year = dtTime.substring(4, 6);

        String hr = dtTime.substring(6, 8);
        String min = dtTime.substring(8, 10);

        String returnStr = day + "/" + month + "/" + year + " " + hr + ":" + min;


        // When dFormat is true, the fields are loaded into a Date and formatted again with the
        // minute raised by one, so 0502241030 gives 05/03/24 10:31. Because Date normalises
        // overflow, a minute of 59 rolls into the next hour.
        if (dFormat) {
            if (year.length() != 4) year = "20" + year;
            String tempdtTime = day + "/" + month + "/" + year + " " + hr + ":" + min;

            Date date = new Date();
            // Setting the day to 1 first stops a later setMonth from rolling over when today is,
            // say, the 31st and the target month is shorter.
            date.setDate(1);

            date.setYear(Integer.valueOf(year));
            date.setMonth(Integer.valueOf(month) - 1);
            date.setDate(Integer.valueOf(day));


            date.setHours(Integer.valueOf(hr));
            date.setMinutes(Integer.valueOf(min) + 1);


            returnStr = new SimpleDateFormat("dd/MM/yy HH:mm").format(date);


        }

        return returnStr;

    }


    /**
     * Same decoding as DateFormatYYMMDDContInfo, but the month pair is used as is. For example
     * 1803050A1E3B gives 050324103059.
     */
    public String RetDateFormatYYmmdd(String dateFmt) {
        /*
         * Hex yy, MM, dd, HH, mm [, ss] to decimal ddMMyyHHmm[ss]
         */
        String format_date = "";
        if (dateFmt.length() == 12) {

            String year = String.valueOf(Integer.valueOf(dateFmt.substring(0, 2), 16));

            if (year.length() != 2)
                year = "0" + year;

            String month = String.valueOf(Integer.valueOf(dateFmt.substring(2, 4), 16));

            if (month.length() != 2)
                month = "0" + month;

            String day = String.valueOf(Integer.valueOf(dateFmt.substring(4, 6), 16));

            if (day.length() != 2)
                day = "0" + day;
            String hour = String.valueOf(Integer.valueOf(dateFmt.substring(6, 8), 16));

            if (hour.length() != 2)
                hour = "0" + hour;

            String min = String.valueOf(Integer.valueOf(dateFmt.substring(8, 10), 16));

            if (min.length() != 2)
                min = "0" + min;

            String sec = String.valueOf(Integer.valueOf(dateFmt.substring(10, 12), 16));

            if (sec.length() != 2)
                sec = "0" + sec;

            format_date = day + month + year + hour + min + sec;


        } else {

            // Lengths other than 12 take this five-field path and need at least 10 characters.
            String year = String.valueOf(Integer.valueOf(dateFmt.substring(0, 2), 16));

            if (year.length() != 2)
                year = "0" + year;

            String month = String.valueOf(Integer.valueOf(dateFmt.substring(2, 4), 16));

            if (month.length() != 2)
                month = "0" + month;

            String day = String.valueOf(Integer.valueOf(dateFmt.substring(4, 6), 16));

            if (day.length() != 2)
                day = "0" + day;
            String hour = String.valueOf(Integer.valueOf(dateFmt.substring(6, 8), 16));

            if (hour.length() != 2)
                hour = "0" + hour;

            String min = String.valueOf(Integer.valueOf(dateFmt.substring(8, 10), 16));

            if (min.length() != 2)
                min = "0" + min;


            format_date = day + month + year + hour + min;

        }


        return format_date;


    }

    /**
     * Same decoding as RetDateFormatYYmmdd, but the year-first order is kept: 1803050A1E3B gives
     * 240305103059, the compact form getRptAndAppDateTime reads as REPORT.
     */
    public String RetDateTime(String date) {

        // Hex yy, MM, dd, HH, mm [, ss] to decimal yyMMddHHmm[ss]
        String format_date = "";
        if (date.length() == 12) {
            String year = String.valueOf(Integer.valueOf(date.substring(0, 2), 16));

            if (year.length() != 2)
                year = "0" + year;

            String month = String.valueOf(Integer.valueOf(date.substring(2, 4), 16));

            if (month.length() != 2)
                month = "0" + month;

            String day = String.valueOf(Integer.valueOf(date.substring(4, 6), 16));

            if (day.length() != 2)
                day = "0" + day;
            String hour = String.valueOf(Integer.valueOf(date.substring(6, 8), 16));

            if (hour.length() != 2)
                hour = "0" + hour;

            String min = String.valueOf(Integer.valueOf(date.substring(8, 10), 16));

            if (min.length() != 2)
                min = "0" + min;

            String sec = String.valueOf(Integer.valueOf(date.substring(10, 12), 16));

            if (sec.length() != 2)
                sec = "0" + sec;

            format_date = year + month + day + hour + min + sec;

        } else {
            String year = String.valueOf(Integer.valueOf(date.substring(0, 2), 16));

            if (year.length() != 2)
                year = "0" + year;

            String month = String.valueOf(Integer.valueOf(date.substring(2, 4), 16));

            if (month.length() != 2)
                month = "0" + month;

            String day = String.valueOf(Integer.valueOf(date.substring(4, 6), 16));

            if (day.length() != 2)
                day = "0" + day;
            String hour = String.valueOf(Integer.valueOf(date.substring(6, 8), 16));

            if (hour.length() != 2)
                hour = "0" + hour;

            String min = String.valueOf(Integer.valueOf(date.substring(8, 10), 16));

            if (min.length() != 2)
                min = "0" + min;

            format_date = year + month + day + hour + min;
        }

        return format_date;


    }


    /**
     * Reads an array of 0 and 1 bytes, most significant first, as a binary number, so {1, 0, 1}
     * gives 5 and an empty array gives 0. Any other element value is added as it stands, and more
     * than 31 bits overflow int.
     */
    public int toInteger(byte[] bytes) {
        int val = 0;
        for (int i = 0; i < bytes.length; i++) {
            val = val * 2 + bytes[i];
        }
        return val;
    }

    /**
     * Writes the low digits bits of n most significant first, the inverse of toInteger, so n=5 and
     * digits=4 gives {0, 1, 0, 1}. Higher bits of n are dropped. For digits above 32, bits repeat
     * because int shift distances wrap at 32.
     */
    public byte[] toBinary(int n, int digits) {
        byte[] val = new byte[digits];
        for (int i = 0; i < digits; i++) {
            val[digits - i - 1] = (byte) ((n & (1 << i)) != 0 ? 1 : 0);
        }
        return val;
    }

}
