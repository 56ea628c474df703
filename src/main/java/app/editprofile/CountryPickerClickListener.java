/*
 * Builds and shows the country-and-city dialog of the profile editor when kind is 0, and finishes
 * the host activity for any other kind. It reads the stored profile country, fills a spinner with
 * a leading "unspecified" entry followed by the sorted translations, and stores each position's
 * second value in the fragment's countryCodes map so spinner positions and map keys stay aligned.
 * Every time the dialog opens, the fragment's countryPicker, cityPicker and four buttonSlots are
 * replaced with new views. The dialog is shown first; only then are the suggestion-button
 * listeners and the city text watcher attached, the watcher getting a main-thread Handler and the
 * hidden progress bar.
 */
package app.editprofile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.minerel.minerel.MinerelApplication;
import com.minerel.minerel.R;
import com.minerel.minerel.database.models.Profile;

import app.clicks.ActionClickListener;
import app.clicks.DialogActionClickListener;
import app.clicks.DialogClickListener3;
import app.clicks.MultiActionClickListener;
import app.util.AppHelpersKt;
import app.messaging.AppTypefaces;
import app.messaging.ProfileLabels;
import app.style.ChatColors;
import app.ui.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class CountryPickerClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 opens the picker dialog, any other value closes the screen.
     */
    public final int kind;
    public final EditProfileFragment owner;

    public CountryPickerClickListener(EditProfileFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        EditProfileFragment editProfileFragment = this.owner;

        if (i != 0) {
            // close the screen
            if (editProfileFragment.getActivity() != null) {
                Activity activity = editProfileFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            // this is the picker for country
            int selCntryIdx = 0;
            // Bound to the main looper so the text watcher can post work back to the UI thread.
            final Handler mHandler = new Handler(Looper.getMainLooper());
            final ArrayList<String> cities = new ArrayList<>();
            Profile profile = MinerelApplication.profile;
            String country;
            // A missing profile and a null country both become an empty string, so the lookup
            // below always has a value to compare against.
            if (profile == null || (country = profile.getCountry()) == null) {
                country = "";
            }
            editProfileFragment.lastQuery = country;

            // Spinner position 0 is this "unspecified" label, paired with an empty value in
            // countryCodes below.
            cities.add(editProfileFragment.getString(R.string.unspecified));
            editProfileFragment.countryCodes = new HashMap<>();

            // In each pair, the first item is the label shown in the spinner and the second is the
            // value matched against the profile country and stored per position.
            ArrayList<Pair> myDataList = (ArrayList) ProfileLabels.INSTANCE.getSortedTranslations();

            // load the country data table
            HashMap<Integer, String> countryCodes = editProfileFragment.countryCodes;
            countryCodes.put(0, "");
            // Starts at 1 because position 0 is taken by the "unspecified" entry.
            int countryPos = 1;
            // Fill in the country names
            for (Pair pair : myDataList) {
                cities.add((String) pair.getFirst());
                if (editProfileFragment.lastQuery != null) {
                    Locale locale = Locale.ROOT;
                    // Both sides are lowercased with Locale.ROOT and trimmed, so a stored country
                    // of " France " matches a second value of "France".
                    String cName = ((String) pair.getSecond()).toLowerCase(locale);
                    cName = StringsKt.trim(cName).toString();
                    String lastQuery = editProfileFragment.lastQuery;
                    String selection;
                    if (lastQuery != null) {
                        selection = StringsKt.trim(lastQuery.toLowerCase(locale)).toString();
                    } else {
                        selection = null;
                    }
                    if (cName.equals(selection)) {
                        // A later match overwrites an earlier one, so the last matching pair wins;
                        // with no match the selection stays at 0.
                        selCntryIdx = countryPos;
                    }
                }
                countryCodes = editProfileFragment.countryCodes;
                // Example: pairs (A, a) and (B, b) give spinner items [unspecified, A, B] and map
                // {0: "", 1: a, 2: b}.
                countryCodes.put(countryPos, (String) pair.getSecond());
                countryPos++;
            }

            // now create things we'll put in an alert dialog. First a drop down
            // for country
            editProfileFragment.countryPicker = new Spinner(editProfileFragment.requireContext());

            if (editProfileFragment.getContext() != null) {
                editProfileFragment.getCountryPicker().setAdapter(
                        AppHelpersKt.createAdapter(CollectionsKt.toList(cities), editProfileFragment.requireContext()));
            }

            // Converts 7 dp to pixels, e.g. 14 px at density 2.0; the city field below reuses this
            // value as its base.
            int spinnerPadding = (int) (7 * editProfileFragment.getResources().getDisplayMetrics().density);
            editProfileFragment.getCountryPicker().setBackgroundColor(ChatColors.white);
            editProfileFragment.getCountryPicker().setPadding(spinnerPadding, spinnerPadding, spinnerPadding, spinnerPadding);
            // Preselects the matched country, or "unspecified" when none matched.
            editProfileFragment.getCountryPicker().setSelection(selCntryIdx);

            // set up our linear layout
            LinearLayout linearLayout = new LinearLayout(editProfileFragment.getContext());
            linearLayout.setBackgroundColor(ChatColors.paleYellow);
            // 10 dp of padding on every side, converted to pixels with the screen density.
            linearLayout.setPadding((int) (10 * editProfileFragment.getResources().getDisplayMetrics().density),
                    (int) (10 * editProfileFragment.getResources().getDisplayMetrics().density),
                    (int) (10 * editProfileFragment.getResources().getDisplayMetrics().density),
                    (int) (10 * editProfileFragment.getResources().getDisplayMetrics().density));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // Set instructions
            String selectCountry = editProfileFragment.getString(R.string.select_country);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(selectCountry);
            sb2.append("\n\n");
            // The two trailing newlines leave a gap between the instructions and the spinner.
            linearLayout.addView(ViewFactory.createTextView(sb2.toString(), editProfileFragment.requireContext(), ChatColors.darkBlue, 0, 0.0f, false, 240));

            // set up our country picker
            linearLayout.addView(editProfileFragment.getCountryPicker());
            // A text view holding only a newline serves as a spacer between spinner and city
            // field.
            linearLayout.addView(ViewFactory.createTextView("\n", editProfileFragment.requireContext(), ChatColors.darkBlue, 0, 0.0f, false, 240));

            // hidden progress indicator
            Context barContext = editProfileFragment.requireContext();
            ProgressBar progressBar = new ProgressBar(barContext);
            progressBar.setIndeterminate(true);
            // A 30 dp square, centred horizontally; INVISIBLE keeps its space in the layout, so
            // showing it later does not shift the other views.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (30 * barContext.getResources().getDisplayMetrics().density), (int) (30 * barContext.getResources().getDisplayMetrics().density));
            layoutParams.gravity = 1;
            progressBar.setLayoutParams(layoutParams);
            progressBar.setVisibility(View.INVISIBLE);

            editProfileFragment.cityPicker = ViewFactory.createEditText("", editProfileFragment.requireContext(), ChatColors.textGray, ChatColors.white, 0.0f, 0, 112);
            // Cleared before the text watcher is attached at the end, so this does not trigger the
            // watcher.
            editProfileFragment.getCityPicker().setText("");
            View cityView = editProfileFragment.getCityPicker();
            int horizontalPadding = spinnerPadding * 3;
            // This happens after the spinner's padding was set, so the spinner keeps 7 dp; at
            // density 2.0 the city field gets 42 px left and right and 28 px top and bottom.
            spinnerPadding *= 2;
            cityView.setPadding(horizontalPadding, spinnerPadding, horizontalPadding, spinnerPadding);

            // Reset on each open, together with the new views.
            editProfileFragment.savedTitle = "";

            // Up to 4 suggestions go into an array of buttons
            for (int x = 0; x < 4; x++) {
                // Wrap-content size, centred within the vertical layout.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams2.gravity = 17;
                Button button = new Button(editProfileFragment.requireContext());
                button.setText("suggestion");
                button.setTypeface(AppTypefaces.Holder.getRegularTypeface());
                button.setTextSize(1, 14.0f);
                button.setTextColor(ChatColors.textGray);
                button.setBackgroundColor(0);
                button.setContentDescription("suggestion");
                button.setLayoutParams(layoutParams2);
                // Hidden with placeholder text until real suggestions fill them; INVISIBLE still
                // reserves their space.
                button.setVisibility(View.INVISIBLE);
                editProfileFragment.buttonSlots.set(x, button);
            }

            linearLayout.addView(editProfileFragment.getCityPicker());

            AlertDialog.Builder builder = new AlertDialog.Builder(editProfileFragment.requireContext(), R.style.AlertDialogCustom);

            for (int x = 0; x < 4; x++) {
                // Buttons go below the city field in slot order, followed last by the progress
                // bar.
                linearLayout.addView((View) editProfileFragment.buttonSlots.get(x));
            }
            linearLayout.addView(progressBar);

            builder.setView(linearLayout);
            final AlertDialog dialog = builder.create();
            // Listeners are attached after show and each one is given the dialog, so a suggestion
            // click can act on the open dialog.
            dialog.show();

            // click handlers for the suggestion buttons
            Button suggestion0 = (Button) editProfileFragment.buttonSlots.get(0);
            // Each slot is checked for null before its listener is set.
            if (suggestion0 != null) {
                suggestion0.setOnClickListener(new ActionClickListener(editProfileFragment, dialog, 2));
            }
            Button suggestion1 = (Button) editProfileFragment.buttonSlots.get(1);
            if (suggestion1 != null) {
                suggestion1.setOnClickListener(new MultiActionClickListener(editProfileFragment, dialog, 4));
            }
            Button suggestion2 = (Button) editProfileFragment.buttonSlots.get(2);
            if (suggestion2 != null) {
                suggestion2.setOnClickListener(new DialogActionClickListener(editProfileFragment, dialog, 5));
            }
            Button suggestion3 = (Button) editProfileFragment.buttonSlots.get(3);
            if (suggestion3 != null) {
                suggestion3.setOnClickListener(new DialogClickListener3(editProfileFragment, dialog, 4));
            }
            // Attached last, once the city field, buttons and progress bar all exist.
            editProfileFragment.getCityPicker().addTextChangedListener(new LocationTextWatcher(mHandler, editProfileFragment, progressBar));
        }
    }
}
