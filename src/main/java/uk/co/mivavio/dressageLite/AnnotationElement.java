/*
 * A labelled movement that carries only a short label and a free-text annotation. The label serves
 * as its abbreviation, both strings are written as XML attributes, and its callsheet line is the
 * start letter's corner name followed by the annotation, drawn without gait colouring.
 */
package uk.co.mivavio.dressageLite;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/** A movement consisting of a text annotation. */
public class AnnotationElement extends LabelledMovement {
	private String label;
	/** Text describing the element */
	private String annotation;

	AnnotationElement(final String label, final String annotation,
			MovementSettings settings) {
		super(settings);
		this.label = label;
		this.annotation = annotation;
	}

	@Override
	String getTypeName() {
		return "Annotation";
	}

	@Override
	public void writeExtra(XmlSerializer serializer) throws IOException {
		// Both attributes are written with an empty namespace, in label-then-annotation order.
		serializer.attribute("", "label", label);
		serializer.attribute("", "annotation", annotation);
	}

	@Override
	public boolean usesGaitColor() {
		return false;
	}

	@Override
	public String getAbbreviation() {
		return label;
	}

	@Override
	public String getCallsheetText() {
		return this.getStartLetter().getCornerName() + " " + this.annotation;
	}
}
