// Stand-in for the bank's backend server (see StandInServer): reads a multipart/form-data body
// (dispute log/edit, attachments) into the same field map as a form post. Text parts keep their
// value; a file part gives its file name under its part name.
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("multipart/");
    }

    static Map<String, String> fields(byte[] body, String contentType) {
        Map<String, String> fields = new LinkedHashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        // Everything after boundary= becomes the boundary, with quotes removed anywhere, so a
        // parameter following it would join it; RFC 2046 ends the parameter at ';' and drops only
        // enclosing quotes.
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 keeps one char a byte, so file bytes can't break the split
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(headers, "filename");
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, fileName != null ? fileName
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) {
            marker = ";" + key + "=\"";
            start = headers.indexOf(marker);
        }
        if (start < 0) {
            return null;
        }
        start += marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }
}
