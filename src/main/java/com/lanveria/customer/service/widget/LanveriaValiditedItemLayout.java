/*
 * Builds a labelled text field from an inflated layout: a tip label, an EditText, an optional
 * indicator image and an error area, all set up from XML attributes. When the enabled attribute is
 * true, losing focus sends the trimmed text to an InputListener, and the error area is shown if
 * validation fails; gaining focus or passing validation hides it. Each text change is also passed
 * to the listener. isInputValid checks the field again on demand. The listener must be set for any
 * validation to happen; without one, only non-empty text and a hidden error area are checked.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;

/**
 * 自定义EditText控件
 */
public class LanveriaValiditedItemLayout extends LinearLayout {

    private View rootView;

    private TextView tipText, errorText;
    private EditText editText;
    private ImageView indicator;
    private InputListener inputListener;
    private View resultLayout;

    public LanveriaValiditedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are inflated before attributes are read, because initAttributes configures the
        // views it finds here.
        initViews(context);
        initAttributes(context, attrs);
    }

    private void initViews(Context context) {
        // The layout is inflated without a parent and then added as this LinearLayout's only
        // child.
        rootView = LayoutInflater.from(context).inflate(R.layout.lanveria_kefu_validited_layout, null);
        tipText = (TextView) rootView.findViewById(R.id.tv_valideited_text);
        editText = (EditText) rootView.findViewById(R.id.et_validited_input);
        indicator = (ImageView) rootView.findViewById(R.id.iv_validited_indicator);
        errorText = (TextView) rootView.findViewById(R.id.tv_validited_error);
        resultLayout = rootView.findViewById(R.id.lay_validited_result);

        // These fixed 15sp sizes replace whatever text size the inflated layout declares.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        addView(rootView);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray custmoAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.validited, 0, 0);
        boolean enabled = custmoAttrs.getBoolean(R.styleable.validited_enabled, true);
        String tipTextStr = custmoAttrs.getString(R.styleable.validited_tipText);
        boolean isShowPic = custmoAttrs.getBoolean(R.styleable.validited_isShowPic, false);
        String errorTextStr = custmoAttrs.getString(R.styleable.validited_errorText);
        String hintStr = custmoAttrs.getString(R.styleable.validited_editTextHint);
        Drawable backgroud = custmoAttrs.getDrawable(R.styleable.validited_indicatorBackgroud);
        int inputType = custmoAttrs.getInt(R.styleable.validited_inputType, InputType.TYPE_CLASS_TEXT);
        // Defaults to the inflated input id, so the EditText keeps its own id unless editTextId is
        // set.
        int editTextId = custmoAttrs.getResourceId(R.styleable.validited_editTextId, R.id.et_validited_input);

        custmoAttrs.recycle();

        indicator.setBackgroundDrawable(backgroud);

        if (isShowPic) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // A tip label with no text is removed from layout entirely instead of showing empty.
        if (TextUtils.isEmpty(tipTextStr)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(tipTextStr);
        }


        editText.setId(editTextId);
        editText.setHint(hintStr);
        errorText.setText(errorTextStr);
        editText.setInputType(inputType);
        // When enabled is false, no listeners are attached, so the error area never changes on its
        // own and onInputChanged is never called.
        if (enabled) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        EditText editText = (EditText) v;
                        String curInput = editText.getText().toString().trim();
                        // empty input or no listener: leave the result view as it is
                        if (TextUtils.isEmpty(curInput) || inputListener == null) {
                            return;
                        }
                        // getId() here is this layout's id, not the EditText's, so one listener
                        // can tell several items apart.
                        if (!inputListener.validateInput(getId(), curInput)) {
                            resultLayout.setVisibility(VISIBLE);
                            return;
                        }
                    }
                    // Reached when focus is gained or when the input passes validation; both hide
                    // the error area.
                    resultLayout.setVisibility(GONE);
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Gets every edit, including the one made by setEditText.
                    if (inputListener != null) {
                        inputListener.onInputChanged(s);
                    }
                }
            });
        }
    }

    /**
     * 验证输入是否合法
     */
    public boolean isInputValid() {
        if (inputListener != null) {
            if (!inputListener.validateInput(getId(), editText.getText().toString().trim())) {
                return false;
            }
        }

        // Also fails while the error area is still showing from an earlier blur, even if the
        // listener now accepts the text. Text of spaces only is passed to the listener as "", but
        // it counts as non-empty here.
        return resultLayout.getVisibility() != VISIBLE && !TextUtils.isEmpty(editText.getText());
    }


    public boolean isValid() {
        return isInputValid();
    }

    public EditText getEidtText(){
        return this.editText;
    }
    public String getText() {
        return editText != null ? editText.getText().toString() : null;
    }

    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setEditTextColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    public void setEditTextHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setEditTextInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    public void setErrorText(String error) {
        if (errorText != null) {
            errorText.setText(error);
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setItemColor(int color) {
        setTipTextColor(color);
        setEditTextColor(color);
    }

    public void setTipText(String text) {
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    public void setTipTextColor(int color) {
        if (tipText != null) {
            tipText.setTextColor(color);
        }
    }

    public interface InputListener {
        /**
         * Receives the layout's id and the trimmed text; returning false shows the error area when
         * focus is lost.
         */
        boolean validateInput(int layoutId, String curInput);

        void onInputChanged(Editable s);
    }
}
