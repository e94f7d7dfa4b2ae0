package com.prirator.suitcase.common.util.xml;

import java.io.IOException;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Writes a dom4j document as UTF-8 XML text to a stream.
 */
public class XMLUtil {

    /**
     * Writes the document compactly (no added indentation or line breaks) and flushes the
     * writer. The stream itself stays open for the caller to close.
     */
    public static void transfer(Document document, OutputStream out) throws IOException {
        OutputFormat format = OutputFormat.createCompactFormat();
        format.setEncoding("UTF-8");
        XMLWriter writer = new XMLWriter(out, format);
        writer.write(document);
        writer.flush();
    }
}
