/*
 * Declares a serializable subclass of AbstractContentProducer whose constructor and getContent
 * each throw java.lang.Error right away.
 */
package src.CH.ifa.draw.contrib.html;

import java.io.Serializable;

public class FigureDataContentProducer extends AbstractContentProducer implements Serializable
{
    public FigureDataContentProducer()
    {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package src.CH.ifa.draw.contrib.html\n\tThe import CH.ifa.draw.util.Storable cannot be resolved\n\tThe import CH.ifa.draw.util.StorableInput cannot be resolved\n\tThe import CH.ifa.draw.util.StorableOutput cannot be resolved\n\tThe hierarchy of the type FigureDataContentProducer is inconsistent\n\tStorableOutput cannot be resolved to a type\n\tStorableInput cannot be resolved to a type\n");
    }

    /**
     * The context, attribute name and object are never read, and every call ends in an Error
     * instead of returning content.
     */
    public Object getContent(ContentProducerContext ctx, String attr, Object obj)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    
}
