/*
 * Builds a compound input field inside this FrameLayout, inflated from one layout: a left label, a
 * TextInputEditText, a password-visibility toggle and a right-hand icon that clears the text. The
 * three-argument constructor first reads the XML attributes into fields, then inflates the layout
 * and applies those values to the child views. A shared TextWatcher inserts dash separators into
 * phone-type input and shows the clear icon while there is text, and a focus listener hides the
 * icon when focus leaves. getPhoneNumber strips the dashes again, and the toggle switches the
 * input type between hidden and visible password.
 */
package com.fennovo.jizhang.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.jizhang.common.R;

/**
 * input edittext
 */
public class EditTextPlus extends FrameLayout {
    String hint;
    String leftText;
    /**
     * A value of 0 means unset, so the layout's color is kept. textColor and hintTextColor follow
     * the same rule.
     */
    int leftTextColor = 0;
    boolean showPasswordIcon ;
    boolean showClearIcon;
    int inputType;
    int imeOptions;
    int maxLength;
    int textColor ;
    int hintTextColor =0;
    int backgroundRes;
    int drawableLeftRes;
    int rightIconRes;
    int rightMargin;
    int leftMinWidth;

    TextView leftTextView;
    TextInputEditText inputEditText;
    FrameLayout inputEditLayout;
    ImageView passwordVisibleIcon;
    ImageView editOperationIcon;

    public EditTextPlus(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(attrs!=null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.EditTextPlus);
            hint = typedArray.getString(R.styleable.EditTextPlus_android_hint);
            leftText = typedArray.getString(R.styleable.EditTextPlus_textLeft);
            if(typedArray.hasValue(R.styleable.EditTextPlus_textLeftColor)){
                leftTextColor =typedArray.getColor(R.styleable.EditTextPlus_textLeftColor,0);
            }
            showPasswordIcon = typedArray.getBoolean(R.styleable.EditTextPlus_showPasswordVisibleIcon,false);
            // When the attributes are absent, the clear icon is on by default and the password
            // toggle is off.
            showClearIcon = typedArray.getBoolean(R.styleable.EditTextPlus_showClearIcon,true);

            inputType = typedArray.getInteger(R.styleable.EditTextPlus_android_inputType, InputType.TYPE_CLASS_TEXT);
            imeOptions = typedArray.getInteger(R.styleable.EditTextPlus_android_imeOptions, EditorInfo.IME_ACTION_NEXT);
            // The value is -1 when the attribute is absent, and the filter step below treats any
            // negative value as no length limit.
            maxLength = typedArray.getInteger(R.styleable.EditTextPlus_android_maxLength,-1);
            textColor = typedArray.getColor(R.styleable.EditTextPlus_android_textColor,0);
            if(typedArray.hasValue(R.styleable.EditTextPlus_android_textColorHint)){
                hintTextColor = typedArray.getColor(R.styleable.EditTextPlus_android_textColorHint,0);
            }
            if(typedArray.hasValue(R.styleable.EditTextPlus_bgColor)) {
                backgroundRes =typedArray.getResourceId(R.styleable.EditTextPlus_bgColor,0);
            }
            drawableLeftRes = typedArray.getResourceId(R.styleable.EditTextPlus_android_drawableLeft,0);
            rightIconRes = typedArray.getResourceId(R.styleable.EditTextPlus_rightIcon,0);
            rightMargin = typedArray.getDimensionPixelSize(R.styleable.EditTextPlus_edit_marginRight,0);
            leftMinWidth = typedArray.getDimensionPixelSize(R.styleable.EditTextPlus_leftView_minWidth,0);
            // The TypedArray goes back to the system here and must not be read after this call.
            typedArray.recycle();
        }

       // Inflating into this frame attaches the layout's views as children, so the findViewById
       // lookups below can find them.
       inflate(getContext(), R.layout.sk_widget_edit_layout,this);
        View rootLayout = findViewById(R.id.rootLayout);
        if(backgroundRes!=0) {
            rootLayout.setBackgroundResource(backgroundRes);
        }

        leftTextView = findViewById(R.id.textLeft);
        if(leftText!=null) {
            leftTextView.setText(leftText);
            // The minimum width is applied only when a label text was given.
            leftTextView.setMinWidth(leftMinWidth);
        }
        if(leftTextColor!=0){
            leftTextView.setTextColor(leftTextColor);
        }
        inputEditText = findViewById(R.id.inputEditText);
        inputEditLayout = findViewById(R.id.inputEditLayout);
        // setCompoundDrawables draws a drawable by its own bounds, so the bounds are set to the
        // drawable's minimum size first. Without a drawableLeft attribute, any left drawable from
        // the layout is removed.
        if(drawableLeftRes == 0) {
            inputEditText.setCompoundDrawables(null, null, null, null);
        }else {
            Drawable leftDrawable = getResources().getDrawable(drawableLeftRes);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            inputEditText.setCompoundDrawables(leftDrawable, null, null, null);
        }
        passwordVisibleIcon = findViewById(R.id.passwordVisible);
        editOperationIcon = findViewById(R.id.editOperation);

        // The cast relies on the layout's parent supplying margin params. Passing the params back
        // through setLayoutParams makes the new right margin take effect.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) inputEditLayout.getLayoutParams();
        marginLayoutParams.rightMargin = rightMargin;
        inputEditLayout.setLayoutParams(marginLayoutParams);
        if(rightIconRes!=0) {
            editOperationIcon.setImageResource(rightIconRes);
        }

        inputEditText.setHint(hint);
        inputEditText.setInputType(inputType);
        inputEditText.setImeOptions(imeOptions);

        if(textColor!=0){
            inputEditText.setTextColor(textColor);
        }
        if(hintTextColor!=0){
            inputEditText.setHintTextColor(hintTextColor);
        }

        // setFilters replaces the whole array, so a negative maxLength leaves the field with no
        // filters at all.
        if(maxLength>=0){
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }else{
            inputEditText.setFilters(new InputFilter[]{});
        }
        inputEditText.addTextChangedListener(phoneFormatWatcher);
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!showClearIcon){
                    return;
                }
                // While the clear icon is enabled, it shows on gaining focus only if there is
                // text, and it always hides on losing focus.
                if(hasFocus && inputEditText.getText().length()==0){
                    return;
                }
                editOperationIcon.setVisibility(hasFocus ? VISIBLE:GONE);
            }
        });

        if (showPasswordIcon) {
            passwordVisibleIcon.setVisibility(View.VISIBLE);
        }else{
            passwordVisibleIcon.setVisibility(View.GONE);
        }
        editOperationIcon.setOnClickListener(clearListener);
        passwordVisibleIcon.setOnClickListener(passwordToggleListener);

    }

    public EditTextPlus(@NonNull Context context,@Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    public EditTextPlus(@NonNull Context context){
        this(context,null);
    }

    /**
     * Formats input as groups of 3, 4 and 4 digits, so typing 13812345678 ends up as
     * 138-1234-5678. It also shows or hides the clear icon.
     */
    TextWatcher phoneFormatWatcher = new TextWatcher() {
        char separator = '-';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The formatter acts only for input type 192 or TYPE_CLASS_PHONE. Other fields are
            // left as typed, including after the password toggle changes the type.
            if(inputEditText.getInputType() != 192
                    && inputEditText.getInputType() != (InputType.TYPE_CLASS_PHONE) ){
                return;
            }
            if(s==null || s.length() == 0){
                return;
            }
            StringBuilder text = new StringBuilder();
            // A separator is kept only at source indices 3 and 8 and is dropped elsewhere. When
            // the rebuilt text reaches 4 or 9 characters and its last character is not a dash, a
            // dash goes in front of it. Tracing 1381234: 138 plus 1 gives 1381, the inserted dash
            // gives 138-1, and 234 then gives 138-1234.
            for(int i=0;i<s.length();i++){
                if(i != 3 && i != 8 && s.charAt(i) == separator) {
                    // skip separators typed outside the separator positions
                }else{
                    text.append(s.charAt(i));
                    if ((text.length() == 4 || text.length() == 9) && text.charAt(text.length() - 1) != separator) {
                        // found that you are inserting first or second separator!
                        text.insert(text.length() - 1, separator);
                    }
                }
            }

            // setText calls back into this watcher with the formatted text, which formats to
            // itself, so this equality check ends the recursion.
            if(!text.toString().equals(s.toString())) {
                int selection = 0;
                // When nothing was removed and the change starts at 0, for example the first
                // character, the cursor goes to the end.
                if(start ==0 && before == 0) {
                    // when the original data is enter
                    inputEditText.setText(text.toString());
                    selection = inputEditText.length();
                }else{
                    // In all other cases the cursor starts one past the change start. Trace: with
                    // 138-1234 shown and 5 typed at the end, start is 8, before is 0 and the
                    // formatted text is 138-1234-5. Index 8 now holds a dash, so the cursor moves
                    // to 10, after the 5.
                    selection = start + 1;
                    if(text.length()>start){
                        // if edittext decrease
                        if(text.charAt(start) == separator){
                            // remove the separator char
                            if(before==0) {
                                //when un-del
                                selection++;
                            }else{
                                // A deletion whose position now holds a dash leaves the cursor at
                                // start.
                                selection = selection - 1;
                            }
                        }else if(before == 1){
                            // When a single character was deleted, the cursor goes back to start,
                            // where that character stood.
                            selection = selection - 1;
                        }
                        inputEditText.setText(text.toString());
                        inputEditText.setSelection(selection);
                        return;
                    }else{
                        // if input
                        inputEditText.setText(text.toString());
                        // The formatted text ends at or before start, so the cursor goes to its
                        // end.
                        selection = text.length();
                    }

                }
                inputEditText.setSelection(selection);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(!showClearIcon){
                return;
            }
            // This runs after every change, including the setText calls above and a clear.
            editOperationIcon.setVisibility(editable.length()!=0 ? VISIBLE:GONE);
        }
    };

    /**
     * Extra watchers run alongside the formatter and also see the text it rewrites through
     * setText.
     */
    public void addTextWatcher(TextWatcher watcher){
        inputEditText.addTextChangedListener(watcher);
    }

    /**
     * Changing the input type of the returned view turns the phone formatter on or off.
     */
    public EditText getInputEditText(){
        return inputEditText;
    }

    /**
     * Every dash is removed, so 138-1234-5678 becomes 13812345678.
     */
    public String getPhoneNumber(){
        return getText().toString().replace("-","");
    }

    public Editable getText(){
        return inputEditText.getText();
    }

    public void setInputEditHint(String hint){
        inputEditText.setHint(hint);
    }

    public void setInputEditText(String text){
        inputEditText.setText(text);
    }

    public void setLeftText(String text){
        leftTextView.setText(text);
    }

    public void setInputEditTextEnable(boolean enabled){
        inputEditText.setEnabled(enabled);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener){
        inputEditText.setOnEditorActionListener(listener);
    }

    /**
     * Tracks the toggle state. It starts false, which matches the hidden-password icon.
     */
    boolean passwordVisible = false;

    OnClickListener passwordToggleListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(passwordVisible){
                passwordVisible = false;
                passwordVisibleIcon.setImageResource(R.drawable.login_pw_invisible_selector);
                // The new type replaces any inputType taken from the XML attributes.
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else{
                passwordVisible = true;
                passwordVisibleIcon.setImageResource(R.drawable.login_pw_visible_selector);
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // After the type change, the cursor is put back at the end of the text.
            inputEditText.setSelection(inputEditText.getText().length());
        }
    };

    OnClickListener clearListener =  new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the Editable fires the watchers, so afterTextChanged then hides this icon.
            inputEditText.getText().clear();
        }
    };

}
