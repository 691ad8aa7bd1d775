/*
 * Holds named int identifiers as public static final fields that are read without an instance.
 * Their values rise in declaration order, so no two share a value.
 */
package com.google.zxing.client.androids;

public final class LayoutIds {
    public static final int activity_main = 2131558439;
    public static final int bookmark_picker_list_item = 2131558466;
    public static final int capture;
    public static final int encode;
    public static final int help = 2131559010;
    public static final int network = 2131559392;
    public static final int notes_list_sec_header_cell = 2131559395;
    public static final int search_book_contents = 2131559507;
    public static final int search_book_contents_header = 2131559508;
    public static final int search_book_contents_list_item = 2131559509;

    static {
        // capture and encode get their values here rather than inline, so they are not
        // compile-time constants and cannot serve as switch case labels.
        capture = 2131558480;
        encode = 2131558586;
    }
}
