/*
 * Builds an editable profile form in a RecyclerView from a list of ProfileLayoutDetails rows. Each
 * edit is written back into its row and into the MyUser singleton, and
 * OnChangeFieldListner.onChangeField is called after every change. Country rows show a spinner
 * over a country list read once from an asset JSON, with a placeholder inserted at index 0. Other
 * rows show an EditText whose input type follows the row type. When validation is on, losing focus
 * checks the text against the row's regex and sets the row's hasError flag, which onBindViewHolder
 * and onfocus read to redraw the error background and message.
 */
package com.obtalix.sonicapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtalix.sonicapp.Interfaces.OnChangeFieldListner;
import com.obtalix.sonicapp.Interfaces.TextFocusListener;
import com.obtalix.sonicapp.Models.CountryModel;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails;
import com.obtalix.sonicapp.Models.ProfileLayoutDetails.RowType;
import com.obtalix.sonicapp.R;
import com.obtalix.sonicapp.utils.AppManagerUtils.MyUser;
import com.obtalix.sonicapp.utils.UtilsFuncions;

import java.util.ArrayList;

public class AdapterUserDetails extends RecyclerView.Adapter<AdapterUserDetails.MyViewHolderMain> implements TextFocusListener {
    /**
     * Row models held by reference; values, hasError and animated flags are written straight into
     * them.
     */
    private ArrayList<ProfileLayoutDetails> dataSet;
    /**
     * Set on attach; the focus-gain handler pads and scrolls this list.
     */
    private RecyclerView recyclerViewDetails;
    private Activity mActivity;
    /**
     * Called after every text edit, spinner selection and blur so the owner can re-read the rows.
     */
    private OnChangeFieldListner fieldListner;
    /**
     * When false, no regex or empty-field check runs, no default password regex is set, and every
     * blur clears the row's error.
     */
    private boolean validation = false;
    /**
     * Set each time an EditText gains focus; a country row bind hides the keyboard through its
     * window token.
     */
    private EditText lastFocused;
    private ArrayList<CountryModel> countryList;
    /**
     * Spinner index restored on every country bind and updated on every selection. It starts at
     * the index whose code matches the user's country, or stays 0, the placeholder, when none
     * matches.
     */
    private int conuntryIndex = 0;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerViewDetails = recyclerView;
    }

    /**
     * Every holder carries both an EditText and a spinner; onBindViewHolder shows one and hides
     * the other by row type.
     */
    public class MyViewHolderMain extends RecyclerView.ViewHolder {
        EditText textLabel;
        Spinner counterSpinner;
        LinearLayout myTextContainer;
        TextView myTextview_error;

        protected MyViewHolderMain(View itemView) {
            super(itemView);
            this.textLabel = itemView.findViewById(R.id.myTextview);
            this.counterSpinner = itemView.findViewById(R.id.counterSpinner);
            this.myTextContainer = itemView.findViewById(R.id.myTextviewContainer);
            this.myTextview_error = itemView.findViewById(R.id.myTextview_error);


        }
    }

    /**
     * Parses the country list from the asset JSON with Gson, then finds the user's saved country
     * in it.
     */
    public AdapterUserDetails(ArrayList<ProfileLayoutDetails> dataSet, Activity activity, OnChangeFieldListner fieldListner, boolean validation) {
        this.dataSet = dataSet;
        this.mActivity = activity;
        this.fieldListner = fieldListner;
        this.validation = validation;
        Gson gson = new Gson();
        String json = UtilsFuncions.loadJSONFromAsset(mActivity);
        if (json != null) {
            countryList = gson.fromJson(json, new TypeToken<ArrayList<CountryModel>>() {
            }.getType());
        }
        // The placeholder has an empty code and takes index 0, so index 0 means no country chosen
        // and real countries shift up by one.
        countryList.add(0, new CountryModel("Choose Your Country", "", ""));
        // The first match wins and stops the loop. With the placeholder at 0, a matching country
        // in the first JSON entry ends up at index 1.
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getCode().equals(MyUser.getInstance().getCountry())) {
                conuntryIndex = i;
                Log.v(this.getClass().getSimpleName(), "1234567   " + conuntryIndex);
                break;
            }
        }


    }

    /**
     * Every row inflates the same layout; the row type is only applied at bind time.
     */
    @Override
    public MyViewHolderMain onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_textview, parent, false);
        return new MyViewHolderMain(view);
    }

    /**
     * Resets the reused holder, then shows either the country spinner or the EditText and plays a
     * one-time fade-in. Last, it redraws the error state from the row's hasError flag, so a row's
     * error survives recycling.
     */
    @Override
    public void onBindViewHolder(final MyViewHolderMain holder, final int position) {
        // Holders are reused, so the text watcher, text, hint, visibility, enabled and spinner
        // state left by a previous row are cleared before binding.
        holder.textLabel.removeTextChangedListener((TextWatcher) holder.textLabel.getTag(R.id.myTextview));
        holder.textLabel.setText(null);
        holder.textLabel.setHint(null);
        holder.textLabel.setVisibility(View.VISIBLE);
        holder.textLabel.setEnabled(true);
        holder.counterSpinner.setVisibility(View.GONE);
        holder.counterSpinner.setAdapter(null);
        Log.v("onBindViewHolder", "-->" + dataSet.get(position).getField_Name());
        if (dataSet.get(position).getRowType() == RowType.Country) {
                    holder.counterSpinner.setVisibility(View.VISIBLE);
                    holder.textLabel.setVisibility(View.GONE);
                    // Hides the keyboard opened by the last focused EditText, since this holder's
                    // EditText is hidden for a country row.
                    if (lastFocused != null) {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow((lastFocused).getWindowToken(), 0);
                    }
                    // A new spinner adapter is built on each bind, over the shared countryList.
                    AdapterDropDownCountries dataAdapter = new AdapterDropDownCountries(mActivity, countryList);
                    holder.counterSpinner.setAdapter(dataAdapter);
                    holder.counterSpinner.setSelection(conuntryIndex);
                    holder.counterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                            // Index 0 is the placeholder: its empty code is stored and the row
                            // gets the error background. Any other index stores the chosen code
                            // and clears the error. The index is kept for the next bind.
                            conuntryIndex = position1;
                            if (position1 != 0) {
                                // position is the form row captured at bind, and position1 is the
                                // spinner index. For example, position1 3 stores the code of
                                // countryList entry 3 in that row.
                                dataSet.get(position).setValue(countryList.get(position1).getCode());
                                // The EditText stays hidden for this row, but its text mirrors the
                                // chosen code.
                                holder.textLabel.setText(countryList.get(position1).getCode());
                                holder.myTextview_error.setVisibility(View.GONE);
                                holder.myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_rectangle);
                            } else if (position1 == 0) {
                                dataSet.get(position).setValue(countryList.get(position1).getCode());
                                holder.myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_regtangle_error);
                            }
                            // Called for both branches, including a switch back to the
                            // placeholder.
                            fieldListner.onChangeField();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {


                        }
                    });

        } else {
            // Text row: sets value, hint and input type; setPasswordEmail may then overwrite the
            // text and value from MyUser.
            holder.textLabel.setText(dataSet.get(position).getValue());
            holder.textLabel.setHint(dataSet.get(position).getField_Name());
            setRowType(dataSet.get(position), holder.textLabel);
            setPasswordEmail(dataSet.get(position), holder.textLabel);
            // Runs after the text is set, so the prefilled text does not reach the new watcher.
            onchangeValueListener(dataSet.get(position), holder.textLabel, holder.myTextContainer, position, holder.myTextview_error);

        }

        // The fade plays once per row model, and its duration grows with position: row 0 takes 150
        // ms, row 2 takes 350 ms.
        if (!dataSet.get(position).isAnimated()) {
            YoYo.with(Techniques.FadeIn)
                    .duration(100 * (1 + position) + 50)
                    .playOn(holder.itemView);

            dataSet.get(position).setAnimated(true);
        }
        // Runs after both branches so the stored hasError flag decides the background on every
        // bind. An empty regex error keeps the red background but hides the message.
        if (dataSet.get(position).hasError()) {
            holder.myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_regtangle_error);
            if (dataSet.get(position).getRegexError().equals("")) {
                holder.myTextview_error.setVisibility(View.GONE);
            } else {
                holder.myTextview_error.setVisibility(View.VISIBLE);
                holder.myTextview_error.setText(dataSet.get(position).getRegexError());
            }
        } else {
            holder.myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_rectangle);
            holder.myTextview_error.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Only the four text-based types set an input type. Other types keep whatever input type the
     * reused EditText last had, since the switch has no default.
     */
    private void setRowType(ProfileLayoutDetails profileLayoutDetails, EditText textLabel) {
        switch (profileLayoutDetails.getRowType()) {
            case TEXT:
                textLabel.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PASSWORD:
                textLabel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case NUMBERS:
                textLabel.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case EMAIL:
                textLabel.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
        }
    }

    /**
     * For password and email rows, prefills the text and the row value from MyUser, overwriting
     * the value set during bind. If MyUser holds null, the text is cleared but the row keeps its
     * old value. A non-empty value for a confirmed user disables the field, and the reset at the
     * start of the next bind enables it again.
     */
    private void setPasswordEmail(ProfileLayoutDetails profileLayoutDetails, EditText textLabel) {
        if (profileLayoutDetails.getRowType() == RowType.PASSWORD) {
            textLabel.setText(MyUser.getInstance().getPassword());
            if (MyUser.getInstance().getPassword() != null)
                profileLayoutDetails.setValue(MyUser.getInstance().getPassword());
            if (!(profileLayoutDetails.getValue()).equals("") && MyUser.getInstance().getConfirmed()) {
                textLabel.setEnabled(false);
            }
        } else if (profileLayoutDetails.getRowType() == RowType.EMAIL) {
            textLabel.setText(MyUser.getInstance().getEmail());
            if (MyUser.getInstance().getEmail() != null)
                profileLayoutDetails.setValue(MyUser.getInstance().getEmail());
            if (!(profileLayoutDetails.getValue()).equals("") && MyUser.getInstance().getConfirmed()) {
                textLabel.setEnabled(false);
            }
        }
    }


    /**
     * Wires three listeners on a text row. A watcher copies each edit into the row and MyUser, the
     * IME Done action hides the keyboard, and a focus handler validates on blur and pads and
     * scrolls the list on focus gain.
     */
    private void onchangeValueListener(final ProfileLayoutDetails singleItemDetails, final EditText textLabel, final LinearLayout myTextContainer, final int position, TextView myTextview_error) {
        TextWatcher watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (singleItemDetails.getRowType() == RowType.PASSWORD) {
                    // With validation on and an empty regex, the first password edit installs a
                    // 6-to-20 character rule. The rule stays on the row model, so a later blur
                    // with "abc" fails the matches check.
                    if (validation && singleItemDetails.getRegex().equals("")) {  //default regex for password
                        singleItemDetails.setRegex(".{6,20}");
                        singleItemDetails.setRegexError("more than 6 character");
                    }
                    MyUser.getInstance().setPassword(s.toString());
                } else if (singleItemDetails.getRowType() == RowType.EMAIL)
                    MyUser.getInstance().setEmail(s.toString());
                // The row value is updated for every row type, after the MyUser copy for password
                // and email.
                singleItemDetails.setValue(s.toString());
                fieldListner.onChangeField();
                Log.v("onFocusChange", "---- " + singleItemDetails.getField_Name());

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        textLabel.addTextChangedListener(watcher);
        // Kept so the next bind of this holder can remove it.
        textLabel.setTag(R.id.myTextview, watcher);
        textLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed; any other action returns false and gets the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(mActivity);
                    return true;
                }
                return false;
            }
        });
        textLabel.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {// When focus is lost check that the text field has valid values.
                if (singleItemDetails.getRowType() == RowType.EMAIL) {
                    // The email is copied to MyUser again on blur, as the watcher already does on
                    // each edit.
                    MyUser.getInstance().setEmail(textLabel.getText().toString());
                }
                Log.v("onFocusChange", "label.getRegex()--- ? " + singleItemDetails.getRegex());

                // First check: a non-empty regex that the text fails to match. This branch shows
                // the error and marks the row as failing.
                if (validation && ((singleItemDetails.getRegex() != null) && !singleItemDetails.getRegex().equals("")) && !textLabel.getText().toString().matches(singleItemDetails.getRegex())) {
                        myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_regtangle_error);
                        if (singleItemDetails.getRegexError().equals(""))
                            myTextview_error.setVisibility(View.GONE);
                        else {
                            myTextview_error.setVisibility(View.VISIBLE);
                            myTextview_error.setText(singleItemDetails.getRegexError());
                        }
                        dataSet.get(position).setHasError(true);

                } else if (validation && (singleItemDetails.getValue().equals("") || ((singleItemDetails.getRowType() == RowType.EMAIL) && ((singleItemDetails.getRegex() != null) && !singleItemDetails.getRegex().equals("") && !textLabel.getText().toString().matches(singleItemDetails.getRegex()))))) {
                    myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_regtangle_error);
                    if (singleItemDetails.getRegexError().equals(""))
                        myTextview_error.setVisibility(View.GONE);
                    else {
                        myTextview_error.setVisibility(View.VISIBLE);
                        myTextview_error.setText(singleItemDetails.getRegexError());
                    }
                    dataSet.get(position).setHasError(true);

                } else {
                    myTextContainer.setBackgroundResource(R.drawable.checkbox_bg_rectangle);
                    myTextview_error.setVisibility(View.GONE);
                    dataSet.get(position).setHasError(false);
                }
                // Runs after every blur, whatever the outcome, so the owner sees the new hasError
                // state.
                fieldListner.onChangeField();
            } else {
                // On focus gain, remembers the field for hiding the keyboard, adds 80 px of bottom
                // padding and scrolls the list 15 px down.
                lastFocused = textLabel;
                recyclerViewDetails.getScrollY();
                recyclerViewDetails.setPadding(0, 0, 0, 80);
                recyclerViewDetails.scrollBy(0, 15);
            }
        });
    }

    /**
     * Takes a row index as a string, flags that row as failing and rebinds it so the error
     * background shows. For example, "2" marks row 2. A non-numeric or out-of-range index throws
     * inside the try and is ignored.
     */
    @Override
    public void onfocus(String position) {
        try {
            int indexOfView = Integer.parseInt(position);
            Log.d("onError", "onfocus " + position);
            dataSet.get(indexOfView).setHasError(true);
            notifyItemChanged(indexOfView, dataSet.get(indexOfView));
        } catch (Exception ex) {
        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view, or of a new unattached
     * View when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
