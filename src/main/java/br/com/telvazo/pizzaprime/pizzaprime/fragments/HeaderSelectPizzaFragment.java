/*
 * Builds the header of the pizza order screen: one size box per size id, a one/two/three-flavour
 * segmented control, a three-stop crust slider and an integral-pasta toggle. onCreateView inflates
 * the layout, binds the widgets, wires the flavour and crust controls and, once the list of
 * available size ids is known, draws the size boxes and preselects the G size and the stored
 * flavour count. Tapping a size box updates the selection visuals, stores its id and enables only
 * the flavour counts that size allows, then notifies the size listener. The host reads the choices
 * back through the getters and passes in listeners and the available sizes through the setters.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import br.com.telvazo.pizzaprime.pizzaprime.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class HeaderSelectPizzaFragment extends BaseFragment {

    private TextView mSecondFlavourTextiew;
    private SeekBarCompat mPastatype;
    private ImageView mPizzaBox, pPizzaBox, mSelectedImageView, ggPizzaBox, gPizzaBox;

    /**
     * Toggled by taps on the integral-pasta label and only while isIntegralDisabled is false;
     * turning the option off later does not reset a value that is already true.
     */
    private boolean integralPastaSelected = false;
    private TextView mSelectedTextView;
    private LinearLayout mViewPizzaBox, pViewPizzaBox, ggViewPizzaBox, gViewPizzaBox;
    private TextView mIntegralPasta;
    private RadioButton oneFlavour, twoFlavours, threeFlavour;

    /**
     * Receives the id of every size box the user taps; it is called last in each size branch,
     * after the visuals and flavour buttons are already updated.
     */
    private SelectPizzasFlavourFragment.OnSelectedPizzaSize mPizzaSizeSelectedListener;
    private ArrayList<String> mAvaiablePizzaSize = new ArrayList<>();
    private View view;
    private SelectPizzasFlavourFragment.NumberOfPizzas mNumberOfPizzasListener;
    /**
     * Flavour count last set through the flavour buttons (1, 2 or 3), or -1 before any is set; it
     * lives on the fragment, so it survives a fresh onCreateView and is replayed by
     * selectCurrentPizzaSize.
     */
    private int mSelectedRadioButton = -1;
    /**
     * Starts as the same id that the G branch of the size listener assigns, so getPizzaSizeId and
     * getSelectedText agree on G before any tap.
     */
    private String mPizzaSizeId = "57c9e597826ad13325000042";

    /**
     * Positions follow the size boxes: 0 = P, 1 = M, 2 = G, 3 = GG, and -1 means no box tapped
     * yet; each size tap copies currentPosition into lastSelectedPosition before overwriting it.
     */
    private int currentPosition;
    private int lastSelectedPosition;

    /**
     * Set by every setView call, even one with an empty list, after which setmAvaiablePizzaSize no
     * longer redraws the boxes on its own.
     */
    private boolean isViewSeted = false;
    /**
     * Controlled from outside through setIntegralPastaDisabled; when true, taps on the integral
     * label show an alert instead of toggling.
     */
    private boolean isIntegralDisabled = false;
    private SegmentedGroup segmented2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // view is kept in a field because findview, setPastaOptions and setView all look up
        // children through it, so it must be assigned before any of them run.
        view = inflater.inflate(R.layout.item_header_select_flavour, container, false);

        findview();
        // Resets both positions on each new view, which also discards any value passed earlier
        // through setLastSelectedPosition.
        lastSelectedPosition = -1;
        currentPosition = -1;
        // All three flavour buttons share one listener that tells them apart by view id.
        oneFlavour.setOnClickListener(mNumberOfPizzasButtonListener);
        twoFlavours.setOnClickListener(mNumberOfPizzasButtonListener);
        threeFlavour.setOnClickListener(mNumberOfPizzasButtonListener);
        segmented2.setTintColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        setPastaOptions();
        // The boxes are drawn here only when sizes arrived before the view; setView comes first so
        // the G box already has its click listener when selectCurrentPizzaSize clicks it.
        if (mAvaiablePizzaSize.size() > 0){
            setView();
            selectCurrentPizzaSize();
        }
        // Reapplies the flavour button colours when a count was chosen in an earlier view of this
        // fragment.
        if (mSelectedRadioButton != -1){
            setTextColorRadioButtons();
        }
        return view;
    }
    /**
     * Binds every widget field except mIntegralPasta, which setPastaOptions binds itself; it must
     * run before any method that touches these fields.
     */
    public void findview(){
        mSecondFlavourTextiew = (TextView)view.findViewById(R.id.select_flavour_second_flavour);
        oneFlavour = (RadioButton) view.findViewById(R.id.segmented_group_one_flavour);
        twoFlavours = (RadioButton) view.findViewById(R.id.segmented_group_two_flavour);
        threeFlavour = (RadioButton) view.findViewById(R.id.segmented_group_three_flavour);
        pPizzaBox = (ImageView) view.findViewById(R.id.select_flavour_image_p_size);
        mPizzaBox = (ImageView) view.findViewById(R.id.select_flavour_image_m_size);
        gPizzaBox = (ImageView) view.findViewById(R.id.select_flavour_image_g_size);
        ggPizzaBox = (ImageView) view.findViewById(R.id.select_flavour_image_gg_size);
        mPastatype = (SeekBarCompat)view.findViewById(R.id.select_flavour_pasta_type);
        pViewPizzaBox = (LinearLayout) view.findViewById(R.id.select_flavour_view_p_size);
        mViewPizzaBox = (LinearLayout) view.findViewById(R.id.select_flavour_view_m_size);
        gViewPizzaBox = (LinearLayout) view.findViewById(R.id.select_flavour_view_g_size);
        ggViewPizzaBox = (LinearLayout) view.findViewById(R.id.select_flavour_view_gg_size);
        segmented2 = (SegmentedGroup) view.findViewById(R.id.segmented2);

    }
    public void selectCurrentPizzaSize() {
        // Seleciona a pizza G e o número de sabores escolhido anteriormente (um sabor por padrão)
        if (gViewPizzaBox != null){
            // performClick only selects G when setView attached a listener to this box, which
            // happens only if the G id is in the available list; otherwise the click has no
            // effect.
            gViewPizzaBox.performClick();
        }
        // -1 (nothing chosen) and 1 both fall back to one flavour; any value other than 1, 2 or 3
        // besides -1 clicks nothing.
        if (mSelectedRadioButton == 1 || mSelectedRadioButton == -1) {
            if (oneFlavour != null){
                oneFlavour.performClick();
            }
        } else {
            if (mSelectedRadioButton == 2) {
                if (twoFlavours != null){
                    twoFlavours.performClick();
                }
            } else if (mSelectedRadioButton == 3) {
                if (threeFlavour != null){
                    threeFlavour.performClick();
                }
            }
        }
    }
    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    /**
     * Only the first call draws the boxes; later lists are stored but shown only when onCreateView
     * calls setView again.
     */
    public void setmAvaiablePizzaSize(ArrayList<String> mAvaiablePizzaSize) {
        this.mAvaiablePizzaSize = mAvaiablePizzaSize;
        if (!isViewSeted)
        setView();
    }

    public void setPizzaSizeSelectedListener(SelectPizzasFlavourFragment.OnSelectedPizzaSize mlistener){
        this.mPizzaSizeSelectedListener = mlistener;
    }
    public void setNumberofPizzasListener(SelectPizzasFlavourFragment.NumberOfPizzas mlistener){
        this.mNumberOfPizzasListener = mlistener;
    }

    private View.OnClickListener mNumberOfPizzasButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Each case first notifies the count listener and only then records the count and
           // recolours; if that call throws, for example with no listener set, the catch skips the
           // rest and mSelectedRadioButton keeps its old value.
           switch (v.getId()){
               case R.id.segmented_group_one_flavour:
                   try {
                       mNumberOfPizzasListener.onSelectedNumberOfPizzas(1);
                       mSelectedRadioButton = 1;
                       disableButtons(1);
                   } catch (Exception e){

                   }
                   break;
               case R.id.segmented_group_two_flavour:
                   try {
                       mNumberOfPizzasListener.onSelectedNumberOfPizzas(2);
                       mSelectedRadioButton = 2;
                       disableButtons(2);
                   } catch (Exception e){

                   }
                   break;
               case R.id.segmented_group_three_flavour:
                   try {
                       mNumberOfPizzasListener.onSelectedNumberOfPizzas(3);
                       mSelectedRadioButton = 3;
                       disableButtons(3);
                   } catch (Exception e){

                   }
                   break;

           }
        }
    };
    /**
     * The position only decides whether the buttons are recoloured: 1, 2 and 3 all call
     * setTextColorRadioButtons, and any other value does nothing.
     */
    public void disableButtons(int position){
        switch (position){
            case 1:
                setTextColorRadioButtons();
                break;
            case 2:
                setTextColorRadioButtons();
                break;
            case 3:
                setTextColorRadioButtons();
                break;

        }
    }
    /**
     * Gives the two- and three-flavour buttons one of three text colours: primary when enabled and
     * unchecked, white when enabled and checked, default when disabled; the one-flavour button is
     * never recoloured here.
     */
    public void setTextColorRadioButtons(){
        // Skips recolouring while the fragment is detached, since the colour lookups need the
        // activity context.
        if (getActivity() == null || !isAdded())
            return;
        // If ContextCompat throws, the catch repeats the same colour through the fragment's own
        // resources.
        if (twoFlavours.isEnabled() && !twoFlavours.isChecked()){
            try {
                twoFlavours.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            } catch (Exception e){
                twoFlavours.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } else if (twoFlavours.isEnabled() && twoFlavours.isChecked()) {
            try {
                twoFlavours.setTextColor(ContextCompat.getColor(getActivity(), R.color.whiteColor));
            } catch (Exception e){
                twoFlavours.setTextColor(getResources().getColor(R.color.whiteColor));
            }
        } else {
            try {
                twoFlavours.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultFontColor));
            } catch (Exception e){
                twoFlavours.setTextColor(getResources().getColor(R.color.defaultFontColor));
            }
        }
        if (threeFlavour.isEnabled() && !threeFlavour.isChecked()){
            try {
                threeFlavour.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            } catch (Exception e){
                threeFlavour.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } else if (threeFlavour.isEnabled() && threeFlavour.isChecked()) {
            try {
                threeFlavour.setTextColor(ContextCompat.getColor(getActivity(), R.color.whiteColor));
            } catch (Exception e){
                threeFlavour.setTextColor(getResources().getColor(R.color.whiteColor));
            }
        } else {
            try {
                threeFlavour.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultFontColor));
            } catch (Exception e){
                threeFlavour.setTextColor(getResources().getColor(R.color.defaultFontColor));
            }
        }
    }
    /**
     * Moves the highlight from the previous size box to this one, so at most one box shows the
     * selected image and border; both remembered fields are always assigned together, so checking
     * the image alone covers the text.
     */
    public void selectItem(ImageView image, TextView text){
        if (mSelectedImageView != null){
            mSelectedImageView.setImageResource(R.drawable.ic_unselected_pizza);
            mSelectedTextView.setBackgroundResource(R.drawable.no_border_pizza_size);
        }
        image.setImageResource(R.drawable.ic_selected_pizza);
        text.setBackgroundResource(R.drawable.border_pizza_size);
        mSelectedImageView = image;
        mSelectedTextView = text;
    }
    public void setPastaOptions(){

        // The slider starts at the middle stop, 5; this runs before the listener is attached, so
        // it is not snapped.
        mPastatype.setProgress(5);
        // Snaps each change to 0, 5 or 10: for example, dragging to 6 falls in the 4 to 7 band and
        // becomes 5, and 9 becomes 10; a snapped value maps to itself, so the nested change
        // settles on the same stop.
        mPastatype.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ajusta o progresso para uma das posições fixas: 0, 5 ou 10
                if (seekBar.getProgress() <= 3){
                    seekBar.setProgress(0);
                } else if (seekBar.getProgress() <= 7){
                    seekBar.setProgress(5);
                } else {
                    seekBar.setProgress(10);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Bound here rather than in findview; it needs view, so setPastaOptions must run after
        // inflation.
        mIntegralPasta = (TextView) view.findViewById(R.id.select_flavour_integral_pasta);
        mIntegralPasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While enabled, each tap flips integralPastaSelected and swaps the top drawable
                // to match it.
                if (!isIntegralDisabled){
                    if (!integralPastaSelected) {
                        Drawable top = ContextCompat.getDrawable(getActivity(), R.drawable.ic_integral_selected);
                        mIntegralPasta.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        integralPastaSelected = true;
                    } else {
                        Drawable top = ContextCompat.getDrawable(getActivity(), R.drawable.ic_integral_unselected);
                        mIntegralPasta.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        integralPastaSelected = false;
                    }
                } else {
                    // When integral pasta is disabled the tap only shows an informational alert
                    // whose OK button just dismisses it; the selection is left unchanged.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(R.string.integral_alert_dialog))
                            .setMessage(getString(R.string.integral_pasta_not_enabled))
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }

            }
        });

    }
    /**
     * For each of the four size ids in a fixed order, an available size gets its label and a click
     * listener; a missing size gets its image tinted black with MULTIPLY, a grey label and no
     * listener, so it cannot be tapped.
     */
    public synchronized void setView(){
        if (mAvaiablePizzaSize.size() > 0) {
            // getActivity() is null while the fragment is detached, which makes the localized
            // lookup throw; the catch then uses the literal label instead.
            if (mAvaiablePizzaSize.contains("57c9e597826ad13325000040")) {
                try {
                    setImageViewListener(pViewPizzaBox, R.id.select_flavour_p_size_label, getActivity().getString(R.string.select_flavour_p_size), pPizzaBox);
                } catch (Exception e){
                    setImageViewListener(pViewPizzaBox, R.id.select_flavour_p_size_label, "P\n4 Fatias", pPizzaBox);
                }
            } else {
                try {
                    // The fallback branch repeats the tint because the exception can only come
                    // from the label lookup, after the tint was already applied.
                    pPizzaBox.setColorFilter(ContextCompat.getColor(pPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(pViewPizzaBox, R.id.select_flavour_p_size_label, getActivity().getString(R.string.select_flavour_p_size), null);
                } catch (Exception e){
                    pPizzaBox.setColorFilter(ContextCompat.getColor(pPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(pViewPizzaBox, R.id.select_flavour_p_size_label, "P\n4 Fatias", null);
                }
            }
            if (mAvaiablePizzaSize.contains("57c9e597826ad13325000041")) {
                try {
                    setImageViewListener(mViewPizzaBox, R.id.select_flavour_m_size_label, getString(R.string.select_flavour_m_size), mPizzaBox);
                } catch (Exception e){
                    setImageViewListener(mViewPizzaBox, R.id.select_flavour_m_size_label, "M\n6 Fatias", mPizzaBox);
                }
            } else {
                try {
                    mPizzaBox.setColorFilter(ContextCompat.getColor(mPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(mViewPizzaBox, R.id.select_flavour_m_size_label, getActivity().getString(R.string.select_flavour_m_size), null);
                } catch (Exception e){
                    mPizzaBox.setColorFilter(ContextCompat.getColor(mPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(mViewPizzaBox, R.id.select_flavour_m_size_label, "M\n6 Fatias", null);
                }
            }
            if (mAvaiablePizzaSize.contains("57c9e597826ad13325000042")) {
                try {
                    setImageViewListener(gViewPizzaBox, R.id.select_flavour_g_size_label, getActivity().getString(R.string.select_flavour_g_size), gPizzaBox);
                } catch (Exception e){
                    setImageViewListener(gViewPizzaBox, R.id.select_flavour_g_size_label, "G\n8 Fatias", gPizzaBox);
                }
            } else {
                try {
                    gPizzaBox.setColorFilter(ContextCompat.getColor(gPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(gViewPizzaBox, R.id.select_flavour_g_size_label, getActivity().getString(R.string.select_flavour_g_size), null);
                } catch (Exception e){
                    gPizzaBox.setColorFilter(ContextCompat.getColor(gPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(gViewPizzaBox, R.id.select_flavour_g_size_label, "G\n8 Fatias", null);
                }
            }
            if (mAvaiablePizzaSize.contains("57c9e597826ad13325000043")) {
                try {
                    setImageViewListener(ggViewPizzaBox, R.id.select_flavour_gg_size_label, getActivity().getString(R.string.select_flavour_gg_size), ggPizzaBox);
                } catch (Exception e){
                    setImageViewListener(ggViewPizzaBox, R.id.select_flavour_gg_size_label, "GG\n12 Fatias", ggPizzaBox);
                }
            } else {
                try {
                    ggPizzaBox.setColorFilter(ContextCompat.getColor(ggPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(ggViewPizzaBox, R.id.select_flavour_gg_size_label, getActivity().getString(R.string.select_flavour_gg_size), null);
                } catch (Exception e) {
                    ggPizzaBox.setColorFilter(ContextCompat.getColor(ggPizzaBox.getContext(), R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
                    setImageViewListener(ggViewPizzaBox, R.id.select_flavour_gg_size_label, "GG\n12 Fatias", null);
                }
            }
        }
        // Marked as drawn even when the list was empty and nothing changed.
        isViewSeted = true;
    }
    /**
     * A null imageView marks the size as unavailable: the label is greyed and no listener is set;
     * otherwise the listener captures this image and label for selectItem.
     */
    public synchronized void setImageViewListener(LinearLayout view, int textViewId, String text, final ImageView imageView){
        final TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(text);
        if (imageView != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id of the tapped layout picks the branch; the parameter shadows the
                    // fragment's root view field.
                    switch (view.getId()) {
                        // P allows only one flavour: three is disabled first so a checked three
                        // moves to two, and disabling two then moves that to one, ending at one
                        // flavour.
                        case R.id.select_flavour_view_p_size:
                            selectItem(imageView, textView);
                            mPizzaSizeId = "57c9e597826ad13325000040";
                            lastSelectedPosition = currentPosition;
                            currentPosition = 0;
                            setThreeFlavoursEnabled(false);
                            setTwoFlavourEnable(false);
                            mPizzaSizeSelectedListener.onClickedSelectedPizzaSize(mPizzaSizeId);
                            break;
                        // M and G allow up to two flavours, so three is disabled and a checked
                        // three falls back to two.
                        case R.id.select_flavour_view_m_size:
                            selectItem(imageView, textView);
                            mPizzaSizeId = "57c9e597826ad13325000041";
                            lastSelectedPosition = currentPosition;
                            currentPosition = 1;
                            setTwoFlavourEnable(true);
                            setThreeFlavoursEnabled(false);
                            mPizzaSizeSelectedListener.onClickedSelectedPizzaSize(mPizzaSizeId);
                            break;
                        case R.id.select_flavour_view_g_size:
                            selectItem(imageView, textView);
                            mPizzaSizeId = "57c9e597826ad13325000042";
                            lastSelectedPosition = currentPosition;
                            currentPosition = 2;
                            setTwoFlavourEnable(true);
                            setThreeFlavoursEnabled(false);
                            mPizzaSizeSelectedListener.onClickedSelectedPizzaSize(mPizzaSizeId);
                            break;
                        // GG is the only size that enables all three flavour counts.
                        case R.id.select_flavour_view_gg_size:
                            selectItem(imageView, textView);
                            mPizzaSizeId = "57c9e597826ad13325000043";
                            lastSelectedPosition = currentPosition;
                            currentPosition = 3;
                            setTwoFlavourEnable(true);
                            setThreeFlavoursEnabled(true);
                            mPizzaSizeSelectedListener.onClickedSelectedPizzaSize(mPizzaSizeId);
                            break;
                    }

                }
            });
        } else {
            // Unavailable labels use the default font colour, or plain grey when the context
            // lookup throws.
            try {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultFontColor));
            } catch (Exception e){
                textView.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Disabling moves a checked three-flavour choice to two through a real click, so the count
     * listener and mSelectedRadioButton follow, before the button is disabled and the colours
     * refreshed.
     */
    public void setThreeFlavoursEnabled(boolean enable){
        if (enable){
            threeFlavour.setEnabled(true);
        } else {
            if (threeFlavour.isChecked()){
                twoFlavours.performClick();
            }
            threeFlavour.setEnabled(false);
        }
        setTextColorRadioButtons();
    }
    /**
     * Disabling moves a checked two-flavour choice to one through a real click before the button
     * is disabled, keeping a checked button always an enabled one.
     */
    public void setTwoFlavourEnable(boolean enable){
        if (enable){
            twoFlavours.setEnabled(true);
        } else {
            if (twoFlavours.isChecked()){
                oneFlavour.performClick();
            }
            twoFlavours.setEnabled(false);
        }
        setTextColorRadioButtons();
    }
    /**
     * With no box selected yet, returns the G label, matching the G id that mPizzaSizeId starts
     * with.
     */
    public String getSelectedText(){
        return mSelectedTextView != null ?  mSelectedTextView.getText().toString() : getString(R.string.select_flavour_g_size);
    }
    public boolean isIntegralSelected(){
        return integralPastaSelected;
    }
    /**
     * After the snapping listener this is one of the three stops 0, 5 or 10, with 5 until the user
     * moves the slider.
     */
    public int getBorderType(){
        return mPastatype.getProgress();
    }

    /**
     * The second-flavour label shows only when requested and exactly two flavours are checked;
     * with three checked it stays hidden.
     */
    public void showSecondFlavourLabel(boolean show){
        if (show && twoFlavours.isChecked()){
            mSecondFlavourTextiew.setVisibility(View.VISIBLE);
        } else {
            mSecondFlavourTextiew.setVisibility(View.GONE);
        }

    }

    /**
     * Only changes how future taps on the integral label behave; the current toggle state is kept.
     */
    public void setIntegralPastaDisabled(boolean isInteGralPizzaDisabled){
        this.isIntegralDisabled = isInteGralPizzaDisabled;
    }
    /**
     * Holds the id of the last tapped size box, or the G id until one is tapped.
     */
    public String getPizzaSizeId(){
        return mPizzaSizeId;
    }
}
