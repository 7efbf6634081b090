package util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReportEncoder {

    /**
     * The report's bytes in the given charset (UTF-8 when null), as the crash report body.
     */
    public static byte[] encode(String report, String charset) {
        return report.getBytes(charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
    }
}
