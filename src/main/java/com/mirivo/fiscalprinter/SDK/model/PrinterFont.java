/*
 * Unpacks a six-character string into one char per font attribute, in the order bold, italic,
 * double height, underline, alignment, condensed.
 */
package com.mirivo.fiscalprinter.SDK.model;

public class PrinterFont {
    
    public char Bold;
    public char Italic;
    public char DoubleH;
    public char Underline;
    public char Alignment;
    public char Condensed;
    
    /**
     * Strings shorter than six characters throw StringIndexOutOfBoundsException.
     */
    public PrinterFont(String Value){        
        Bold = Value.charAt(0);
        Italic = Value.charAt(1);
        DoubleH = Value.charAt(2);
        Underline = Value.charAt(3);
        Alignment = Value.charAt(4);
        Condensed = Value.charAt(5);
    }
}
