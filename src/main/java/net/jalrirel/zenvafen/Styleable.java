package net.jalrirel.zenvafen;

import net.appwe.zenvafen.R;

/**
 * The attribute arrays that the app's custom views pass to obtainStyledAttributes, taken from the
 * generated R.styleable (declared in res/values/attrs.xml). The views read the TypedArray by the
 * index constants below, in this order.
 */
public final class Styleable {

    /** PagerIndicator: 0 dot colour, 1 dot radius, 2 dot spacing. */
    public static final int[] PagerIndicator = R.styleable.PagerIndicator;
    public static final int PagerIndicator_dotColor = R.styleable.PagerIndicator_dotColor;
    public static final int PagerIndicator_dotRadius = R.styleable.PagerIndicator_dotRadius;
    public static final int PagerIndicator_dotSpacing = R.styleable.PagerIndicator_dotSpacing;

    /** SendToField: 0 label, 1 value, 2 icon. */
    public static final int[] SendToField = R.styleable.SendToField;
    public static final int SendToField_sendToLabel = R.styleable.SendToField_sendToLabel;
    public static final int SendToField_sendToValue = R.styleable.SendToField_sendToValue;
    public static final int SendToField_sendToIcon = R.styleable.SendToField_sendToIcon;

    /** SignUpFieldView: 0 icon, 1 hint, 2 edit type (1 password, 2 date, 3 e-mail, 4 picker). */
    public static final int[] SignUpFieldView = R.styleable.SignUpFieldView;
    public static final int SignUpFieldView_fieldIcon = R.styleable.SignUpFieldView_fieldIcon;
    public static final int SignUpFieldView_fieldHint = R.styleable.SignUpFieldView_fieldHint;
    public static final int SignUpFieldView_fieldType = R.styleable.SignUpFieldView_fieldType;

    private Styleable() {
    }
}
