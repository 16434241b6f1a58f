/*
 * Declares a serializable ColorContentProducer subclass with an instance getContent and a static
 * getHTMLColorCode; each of them throws java.lang.Error at once.
 */
package src.CH.ifa.draw.contrib.html;

import java.awt.Color;
import java.io.Serializable;

public class HTMLColorContentProducer extends ColorContentProducer implements Serializable
{
    public HTMLColorContentProducer()
    {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package src.CH.ifa.draw.contrib.html\n\tThe import CH.ifa.draw.util.Storable cannot be resolved\n\tThe hierarchy of the type HTMLColorContentProducer is inconsistent\n");
    }

    public Object getContent(ContentProducerContext ctx, String attr, Object obj)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Although it is static and needs no instance, it throws an Error for any Color, null
     * included, and never returns a string.
     */
    public static String getHTMLColorCode(Color color)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    
}
