/*
 * Checks that RecTag wraps text in each tag type and how toString prints a tag's type and range
 * after applyOffset.
 */
package ru.galrivo.editPanel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecTagTest {

    @Test
    public void taggedText() { // 22
        assertEquals("<b>x</b>", RecTag.getTaggedText(RecTag.B_TAG, "x"));
        assertEquals("<i>x</i>", RecTag.getTaggedText(RecTag.I_TAG, "x"));
        assertEquals("<u>x</u>", RecTag.getTaggedText(RecTag.U_TAG, "x"));
        assertEquals("<sup>x</sup>", RecTag.getTaggedText(RecTag.SUP_TAG, "x"));
        assertEquals("<sub>x</sub>", RecTag.getTaggedText(RecTag.SUB_TAG, "x"));
        // BR_TAG adds no markup: the text comes back unchanged.
        assertEquals("x", RecTag.getTaggedText(RecTag.BR_TAG, "x"));
    }

    @Test
    public void toStringAndOffset() {
        RecTag tag = new RecTag(10, 20, RecTag.B_TAG);
        // applyOffset(4) subtracts 4 from both ends, so 10-20 becomes 6-16 in the printed form.
        tag.applyOffset(4);
        assertEquals("<b> 6-16", tag.toString());
        // The single-position constructor prints its position with an end of 0.
        assertEquals("<br/> 3-0", new RecTag(3, RecTag.BR_TAG).toString());
        assertEquals("empty", new RecTag(3, null).toString());
        // A null type prints "empty", and the unknown type code 99 prints an empty string.
        assertEquals("", new RecTag(1, 2, 99).toString());
    }
}
