/*
 * Turns a source element into display text by calling its toString.
 */
package convert;

import conversion.ConversionContext;

import element.SourceElement;

public final class ElementStringConverter implements Converter {
    @Override // convert.Converter
    public Object convert(Object source, ConversionContext context) {
        return toDisplayString((SourceElement) source, context);
    }

    public String toDisplayString(SourceElement e, ConversionContext context) {
        return e.toString();
    }
}
