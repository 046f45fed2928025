/*
 * Records a formatting tag as a type code with a start and end position, and wraps text in HTML
 * inline markup for a given code. getTaggedText is static and needs no instance, while instances
 * hold a range that applyOffset shifts and toString prints for inspection.
 */
package ru.galrivo.editPanel;

public class RecTag {
    public static final int B_TAG = 11;
    public static final int I_TAG = 13;
    public static final int U_TAG = 17;
    public static final int BR_TAG = 15;
    public static final int SUP_TAG = 23;
    public static final int SUB_TAG = 25;

    private int start;
    private int end;
    /**
     * Boxed so it can be null; toString reports a null type as "empty".
     */
    private Integer tagType;

    /**
     * Wraps text in the opening and closing element for the code, so getTaggedText(B_TAG, "x")
     * gives "<b>x</b>"; BR_TAG and any other code fall to default and return text unchanged.
     */
    public static String getTaggedText(int tag, String text) {
        switch(tag) {
            case B_TAG:
                return "<b>" + text + "</b>";
            case I_TAG:
                return "<i>" + text + "</i>";
            case U_TAG:
                return "<u>" + text + "</u>";
            case SUP_TAG:
                return "<sup>" + text + "</sup>";
            case SUB_TAG:
                return "<sub>" + text + "</sub>";
            default:
                return text;
        }
    }

    public RecTag(int begin, int end, Integer tag)
    {
            start = begin;
            this.end = end;
            tagType = tag;
    }

    /**
     * Leaves end at its default of 0 until setEnd is called.
     */
    public RecTag(int begin, Integer tag)
    {
            start = begin; tagType = tag;
    }

    public int getStart()
    {
            return start;
    }

    public void setStart(int start)
    {
            this.start = start;
    }

    public int getEnd()
    {
            return end;
    }

    public void setEnd(int end)
    {
            this.end = end;
    }

    public Integer getTagType()
    {
            return tagType;
    }

    public void setTagType(int tag)
    {
            tagType = tag;
    }

    /**
     * Moves both positions left by offset and keeps the length, so start 10 and end 15 with offset
     * 4 become 6 and 11; a negative offset moves them right.
     */
    public void applyOffset(int offset)
    {
        start -= offset;
        end -= offset;
    }

    @Override
    public String toString() {
            // Checked first because equals on a null tagType would throw; a non-null code outside
            // the six constants yields an empty string.
            if(tagType == null)
                return "empty";
            else if(tagType.equals(B_TAG))
                return "<b> " + Integer.toString(start) + "-" + Integer.toString(end);
            else if(tagType.equals(I_TAG))
                return "<i> " + Integer.toString(start) + "-" + Integer.toString(end);
            else if(tagType.equals(U_TAG))
                return "<u> " + Integer.toString(start) + "-" + Integer.toString(end);
            else if(tagType.equals(BR_TAG))
                return "<br/> " + Integer.toString(start) + "-" + Integer.toString(end);
            else if(tagType.equals(SUP_TAG))
                return "<sup> " + Integer.toString(start) + "-" + Integer.toString(end);
            else if(tagType.equals(SUB_TAG))
                return "<sub> " + Integer.toString(start) + "-" + Integer.toString(end);
            else return "";
    }




}
