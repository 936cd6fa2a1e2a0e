/*
 * Builds the rows of a scrolling feature menu and turns taps on them into launches of the matching
 * paid screens. Two parallel lists of resource ids, one of labels and one of icons, are read by
 * position. Fixed position numbers decide which rows show an icon and label and which become
 * section headers or blank cells. Each bind reads the purchase flag from shared preferences, and
 * the tap handlers check that flag when clicked. A purchased user gets the feature activity,
 * started for a result on the hosting activity; anyone else gets a dialog offering a licence key,
 * a Play purchase or a trial check.
 */
package com.galdedex.essentialsplus.view.homeactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.APIClientCallback;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.billing.GooglePlayBillingManager;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.antitheft.AntiTheftActivity;
import com.galdedex.essentialsplus.view.applocker.AppLockerActivity;
import com.galdedex.essentialsplus.view.applocker.InitialPasswordLockActivity;
import com.galdedex.essentialsplus.view.applocker.InitialPatternLockActivity;
import com.galdedex.essentialsplus.view.appsanalyser.AppsAnalyserActivity;
import com.galdedex.essentialsplus.view.appsmonitor.AppsMonitorActivity;
import com.galdedex.essentialsplus.view.booster.BoosterActivity;
import com.galdedex.essentialsplus.view.contactbackup.BackupContacts;
import com.galdedex.essentialsplus.view.devicecontroller.DeviceControllerActivity;
import com.galdedex.essentialsplus.view.devicelocker.DeviceLockActivity;
import com.galdedex.essentialsplus.view.duplicatefinder.DuplicateFilesFinderNewActivity;
import com.galdedex.essentialsplus.view.encryption.EncryptionActivity;
import com.galdedex.essentialsplus.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentialsplus.view.managesubdevicesparentalcontrol.ManageSubDevicesMainActivity;
import com.galdedex.essentialsplus.view.notification_manager.NotificationManagerActivity;
import com.galdedex.essentialsplus.view.privatebrowser.PrivateBrowserActivity;
import com.galdedex.essentialsplus.view.protection.ProtectionActivity;
import com.galdedex.essentialsplus.view.trackingrecovery.TrackingAndRecoveryActivity;
import com.galdedex.essentialsplus.view.vulnerabilityscanning.VulnerabilityScanningActivity;
import com.galdedex.essentialsplus.view.webcontroller.WebControllerActivity;

import java.util.ArrayList;

/**
 * The context passed in must be an AppCompatActivity that also implements
 * LicenceKeyDialog.LicenceValidListner and APIClientCallback, because the constructor, the
 * licence-key button and the trial button each cast it to one of those types and would throw
 * ClassCastException otherwise.
 */
public class SlidingUpAdapter extends RecyclerView.Adapter<SlidingUpAdapter.MyViewHolder>implements LicenceKeyDialog.LicenceValidListner {

    public static String message;
    String featuredName = "";
    /**
     * Both lists hold resource ids indexed by adapter position: menuList holds string ids,
     * menuIcon holds drawable ids. The row count comes from menuList, so menuIcon must be at least
     * as long or binding the last rows throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> menuList, menuIcon;
    /**
     * Used for inflation, preferences and string lookups, and cast to Activity to start each
     * feature screen, so results arrive in the host's onActivityResult.
     */
    Context context;
    /**
     * Shared by every row and overwritten on each bind; a click reads whatever value the most
     * recent bind stored, not a value captured for that row.
     */
    boolean isPurchased = false;
    /**
     * Extra key put on every feature launch with the value "yes".
     */
    public String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Passed as the request code to every startActivityForResult call here, so the host sees 10 no
     * matter which feature returned.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Created once per adapter and reused by each paid-feature dialog's purchase button.
     */
    GooglePlayBillingManager googlePlayBillingManager;
    /**
     * Extra key sent as true only to the private browser screen, from both the label and the icon
     * handler.
     */
    private static final String COMING_FROM_HOME="coming_from_home";

    /**
     * Stores the lists as given without copying, so later changes to them show up after the
     * adapter is notified.
     */
    SlidingUpAdapter(Context context, ArrayList<Integer> menuList, ArrayList<Integer> menuIcon) {
        this.menuList = menuList;
        this.menuIcon = menuIcon;
        this.context = context;
        // Throws ClassCastException if the context is not an AppCompatActivity; this adapter is
        // passed as the manager's listener argument.
        googlePlayBillingManager = new GooglePlayBillingManager((AppCompatActivity) context, this);
    }


    /**
     * Holds the views of one layout_row item. Every row carries both the menu entry views and the
     * header views, and onBindViewHolder shows or hides them by position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewMenuName;
        ImageView imageViewMenuIcon;
        LinearLayout linearLayoutRow;
        View view;
        LinearLayout linearLayout;
        AutoResizeTextView textViewFeaturedName,textViewFeaturedName1;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The view toggled by the divider logic in onBindViewHolder.
            view = itemView.findViewById(R.id.row_view);
            imageViewMenuIcon = itemView.findViewById(R.id.image_view_menu_icon);
            textViewMenuName = itemView.findViewById(R.id.text_view_menu_name);
            // Container of the header text; made visible for header and blank cells and hidden for
            // the fully blank rows.
            linearLayout = itemView.findViewById(R.id.layout_view);
            // Header text for section rows; given a 12 size on every bind and left empty on the
            // blank header cells.
            textViewFeaturedName = itemView.findViewById(R.id.textview_featured_name);
            linearLayoutRow = itemView.findViewById(R.id.vulnerability_scanning);
            textViewFeaturedName1 = itemView.findViewById(R.id.textview_featured_name1);
        }
    }


    /**
     * The parent is passed to inflate only so the row gets correct layout params; attachToRoot is
     * false because RecyclerView attaches the item view itself.
     */
    @Override
    public SlidingUpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_row, parent, false);
        MyViewHolder vh = new MyViewHolder(parent);
        vh.setIsRecyclable(false);

        // The holder returned to RecyclerView wraps the freshly inflated row, so each position
        // gets its own layout_row instance.
        MyViewHolder vh1 = new MyViewHolder(v);
        return vh1;
    }

    /**
     * Recreated on every showLicenceKeyNew call and used later by the trial button of that dialog.
     */
    private ApiClient apiClient;
    private String finalDeviceId;
    private String mCurrentEmail;
    /**
     * Filled by checkDeviceId before each dialog is shown and read when the trial button is
     * tapped, so the id sent always comes from the most recent dialog.
     */
    private String mDeviceId;

    /**
     * Part of LicenceKeyDialog.LicenceValidListner. The body is empty and the licence dialog
     * opened here registers the hosting activity as its listener, so any reaction to a valid
     * licence happens there.
     */
    @Override
    public void onValidLicence() {

    }


    /**
     * Fills one row in three stages: data and divider, then the two tap handlers, then the header
     * and blank-cell rules keyed on position. Because getItemViewType returns the position, a
     * holder is only ever bound again at the same position, so the visibility changes here never
     * have to be undone for another row.
     */
    @Override
    public void onBindViewHolder(final SlidingUpAdapter.MyViewHolder holder, final int position) {
        // Read on each bind so a purchase made since the list was first drawn takes effect once
        // rows are rebound; false is used when nothing is stored.
        isPurchased = SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false);
        Log.d("SlideAdapter", "onBindViewHolder: " + position);

        // menuIcon.get and menuList.get run for every position, headers included, so header
        // positions still need valid entries in both lists.
        holder.imageViewMenuIcon.setImageResource(menuIcon.get(position));
        holder.textViewFeaturedName.setTextSize(12);
        holder.textViewMenuName.setText(context.getString(menuList.get(position)));
        final Intent intent = new Intent(context, HomeActivity.class);
        // These rows hide their divider view
        if (position == 3 || position == 4 || position == 5 ||
                position == 6 || position == 7 || position == 8 ||
                position == 9 || position == 10 || position == 11 ||
                position == 15 || position == 16 || position == 17 ||
                position == 21 || position == 22 || position == 23 ||
                position == 24 || position == 25 || position == 26) {
            // None of these positions is reached by the header blocks further down that set the
            // divider visible again, so for the divider the order between this step and those
            // blocks has no effect.
            holder.view.setVisibility(View.GONE);
        }

        // Tapping the label looks up the row's string id and routes on it. Header rows hold ids
        // not listed in the switch, so they fall to the empty default and do nothing.
        holder.textViewMenuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case follows one pattern: when purchased, start the feature for a result
                // with the "yes" extra; otherwise open the paid-feature dialog.
                switch (menuList.get(position)) {
                    case R.string.anti_theft:
                        if (isPurchased) {
                            Intent intent = new Intent(context, AntiTheftActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.vulnerability_checker:
                        if (isPurchased) {
                            Intent intent = new Intent(context, VulnerabilityScanningActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.app_locker:
                        if (isPurchased) {

                            // App locker opens one of three screens. When the locker is switched
                            // on, selection 1 opens the pattern screen and any other value opens
                            // the password screen, including -1 when nothing is saved. When it is
                            // off, the setup screen opens.
                            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.APP_LOCKER_STATUS, false)) {
                                if (SharedPrefsUtils.getIntegerPreference(context, SharedPrefsUtils.APP_LOCKER_SELECTION, -1) == 1) {
                                    Intent intent = new Intent(context, InitialPatternLockActivity.class);
                                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                                    ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                                } else {
                                    Intent intent = new Intent(context, InitialPasswordLockActivity.class);
                                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                                    ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                                }
                            } else {
                                Intent intent = new Intent(context, AppLockerActivity.class);
                                intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                                ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                            }
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.contacts_backup:
                        if (isPurchased) {
                            Intent intent = new Intent(context, BackupContacts.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.duplicates_finder:
                        if (isPurchased) {
                            Intent intent = new Intent(context, DuplicateFilesFinderNewActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.encryption:
                        if (isPurchased) {
                            Intent intent = new Intent(context, EncryptionActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.myspace_controller:
                        if (isPurchased) {
                            Intent intent = new Intent(context, DeviceControllerActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.notification_manager:
                        if (isPurchased) {
                            Intent intent = new Intent(context, NotificationManagerActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.phone_booster:
                        if (isPurchased) {
                            Intent intent = new Intent(context, BoosterActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.private_browser:
                        if (isPurchased) {
                            Intent intent = new Intent(context, PrivateBrowserActivity.class);
                            // Only the label path logs here; the icon path below adds a "callFrom"
                            // extra instead.
                            Log.d("sliding", "onClick: ");
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            // Stored as a boolean extra, so the receiving screen must read it with
                            // a boolean getter.
                            intent.putExtra(COMING_FROM_HOME,true);
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.tracking:
                        if (isPurchased) {
                            Intent intent = new Intent(context, TrackingAndRecoveryActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.uninstall_protection:
                        if (isPurchased) {
                            Intent intent = new Intent(context, ProtectionActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.apps_analyser:
                        if (isPurchased) {
                            Intent intent = new Intent(context, AppsAnalyserActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.apps_monitor:
                        if (isPurchased) {
                            Intent intent = new Intent(context, AppsMonitorActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.web_controller:
                        if (isPurchased) {
                            Intent intent = new Intent(context, WebControllerActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.area_control:
                        if (isPurchased) {
                            Intent intent = new Intent(context, ManageSubDevicesMainActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.device_locker:
                        if (isPurchased) {
                            Intent intent = new Intent(context, DeviceLockActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    // String ids with no feature, such as those on header rows, end here with no
                    // action.
                    default:
                }
            }
        });

        // Tapping the icon routes to the same seventeen screens as the label handler, with the
        // same purchase check, so a change to one switch normally has to be made in the other as
        // well.
        holder.imageViewMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the private browser the icon handler adds a "callFrom" extra of
                // "application".
                switch (menuList.get(position)) {
                    case R.string.anti_theft:
                        if (isPurchased) {
                            Intent intent = new Intent(context, AntiTheftActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;

                    case R.string.app_locker:
                        if (isPurchased) {

                            // Same three-way app locker choice as in the label handler: pattern
                            // for selection 1, password for any other selection, setup screen when
                            // the locker is off.
                            if (SharedPrefsUtils.getBooleanPreference(context,
                                    SharedPrefsUtils.APP_LOCKER_STATUS, false)) {
                                if (SharedPrefsUtils.
                                        getIntegerPreference(context,
                                                SharedPrefsUtils.APP_LOCKER_SELECTION, -1) == 1) {
                                    Intent intent = new Intent(context,
                                            InitialPatternLockActivity.class);
                                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                                    ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                                } else {
                                    Intent intent = new Intent(context,
                                            InitialPasswordLockActivity.class);
                                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                                    ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                                }
                            } else {
                                Intent intent = new Intent(context,
                                        AppLockerActivity.class);
                                intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                                ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                            }
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.apps_analyser:
                        if (isPurchased) {
                            Intent intent = new Intent(context, AppsAnalyserActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.apps_monitor:
                        if (isPurchased) {
                            Intent intent = new Intent(context, AppsMonitorActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.area_control:
                        if (isPurchased) {
                            Intent intent = new Intent(context,
                                    ManageSubDevicesMainActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.contacts_backup:
                        if (isPurchased) {
                            Intent intent = new Intent(context, BackupContacts.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.device_locker:
                        if (isPurchased) {
                            Intent intent = new Intent(context, DeviceLockActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.duplicates_finder:
                        if (isPurchased) {
                            Intent intent = new Intent(context, DuplicateFilesFinderNewActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.encryption:
                        if (isPurchased) {
                            Intent intent = new Intent(context, EncryptionActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.myspace_controller:
                        if (isPurchased) {
                            Intent intent = new Intent(context, DeviceControllerActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.notification_manager:
                        if (isPurchased) {
                            Intent intent = new Intent(context, NotificationManagerActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.phone_booster:
                        if (isPurchased) {
                            Intent intent = new Intent(context, BoosterActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.private_browser:
                        if (isPurchased) {
                            Intent intent = new Intent(context, PrivateBrowserActivity.class);
                            intent.putExtra(COMING_FROM_HOME,true);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            // The one place where icon and label taps differ: only an icon tap
                            // tells the private browser it was called from "application".
                            intent.putExtra("callFrom","application");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.tracking:
                        if (isPurchased) {
                            Intent intent = new Intent(context, TrackingAndRecoveryActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.uninstall_protection:
                        if (isPurchased) {
                            Intent intent = new Intent(context, ProtectionActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    case R.string.vulnerability_checker:
                        if (isPurchased) {
                            Intent intent = new Intent(context, VulnerabilityScanningActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;

                    case R.string.web_controller:
                        if (isPurchased) {
                            Intent intent = new Intent(context, WebControllerActivity.class);
                            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                            ((Activity) context).startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                        } else {
                            showLicenceKeyNew();
                        }
                        break;
                    default:
                }
            }
        });


        // Position 0 becomes the first section header. Icon and label are hidden, and the header
        // container and divider show the featured title.
        if (position == 0) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText(context.getString(R.string.featured));
        }
        // Positions 1 and 2 show the header container with empty text. The later VISIBLE call on
        // the container is the one that takes effect.
        if (position == 1 || position == 2) {
            holder.view.setVisibility(View.VISIBLE);
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText("");

        }
        // Positions 10 and 11 hide icon, label and header container. Their divider was already
        // hidden above, so the row shows nothing.
        if (position == 10 || position == 11) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.GONE);
        }
        // Position 12 starts the cloud section header.
        if (position == 12) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText(context.getString(R.string.cloud));
        }
        // Positions 13 and 14 end with the container and divider visible and the text cleared, the
        // same result as positions 1 and 2.
        if (position == 13 || position == 14) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.GONE);
            holder.view.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText("");
        }
        // Position 18 is the parental control header. getText keeps any styling in the string
        // resource, unlike getString used by the other headers.
        if (position == 18) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText(context.getText(R.string.parental_control));
            holder.view.setVisibility(View.VISIBLE);
        }
        // Positions 19 and 20 also make the header text view itself visible, then clear it, giving
        // blank header cells.
        if (position == 19) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText("");
            holder.view.setVisibility(View.VISIBLE);
        }
        if (position == 20) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText("");
            holder.view.setVisibility(View.VISIBLE);
        }
        // Positions 25 and 26 hide the header text view as well as icon, label and container, so
        // nothing in the row shows.
        if (position == 25 || position == 26) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.GONE);
            holder.textViewFeaturedName.setVisibility(View.GONE);
        }
        // Position 27 starts the real time section header.
        if (position == 27) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText(context.getString(R.string.real_time));
            holder.view.setVisibility(View.VISIBLE);
        }
        // Positions 28 and 29 are blank header cells with the container and divider shown.
        if (position == 28 || position == 29) {
            holder.imageViewMenuIcon.setVisibility(View.GONE);
            holder.textViewMenuName.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.textViewFeaturedName.setText("");
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before the
     * int cast truncates. For example, 16 dip at density 2.0 gives 32.5, which becomes 32; 3 dip
     * at density 1.5 gives 5.0, which stays 5.
     */
    public int GetPixel(float dip, Context context) {
        int px = (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * Row count follows menuList alone. An empty list gives 0, so no row is bound.
     */
    @Override
    public int getItemCount() {
        if (menuList.size() == 0) {
            return 0;
        } else {
            return menuList.size();
        }
    }


    /**
     * Shown whenever a feature is tapped without a purchase. It prepares the values the trial
     * button needs, then builds a dialog with licence-key, purchase and trial buttons, and each
     * button dismisses the dialog after acting.
     */
    public void showLicenceKeyNew() {

        // A new ApiClient per dialog. The trial button uses the field, so it uses the client made
        // for the dialog most recently shown.
        apiClient = new ApiClient(context);
        mCurrentEmail = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL);
        Log.d("check EMail ", "showLicenceKeyNew: " + mCurrentEmail);
        // Must run after mCurrentEmail is read, because on newer Android versions the device id is
        // derived from that email.
        checkDeviceId();
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog_paid_feature, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        // The transparent window background lets the dialog layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        ImageView imageViewIcon = view.findViewById(R.id.custom_dialogue_icon_iv);
        // The icon is hidden only for the "de" language. When no language is stored the icon keeps
        // its visibility from the layout.
        if (SharedPrefsUtils.getStringPreference(context, "language") != null) {
            if (SharedPrefsUtils.getStringPreference(context, "language").equals("de")) {
                imageViewIcon.setVisibility(View.GONE);
            } else {
                imageViewIcon.setVisibility(View.VISIBLE);
            }
        }
        TextView title = view.findViewById(R.id.custom_dialogue_title);
        title.setText(R.string.paid_feature);

        TextView description = view.findViewById(R.id.custom_dialog_description);
        description.setText(R.string.sub_msg);

        Button licence_key = view.findViewById(R.id.custom_dialog_btn_1);

        Button purchase_now = view.findViewById(R.id.custom_dialog_btn_2);
        Button trial_version = view.findViewById(R.id.custom_dialog_btn_3);

        // Licence key button: clears the "renew_now" flag so the key dialog is not treated as a
        // renewal, then opens the key dialog.
        licence_key.setOnClickListener(v -> {
            SharedPrefsUtils.setBooleanPreference(context, "renew_now", false);
            LicenceKeyDialog licenceDialog = new LicenceKeyDialog(context);
            // The hosting activity, not this adapter, becomes the listener, so a valid key is
            // reported to the activity.
            licenceDialog.setOnLicenceValidListner((LicenceKeyDialog.LicenceValidListner) context);
            licenceDialog.show();
            dialog.dismiss();
        });

        // Purchase button hands off to the billing manager built in the constructor; the outcome
        // goes to the listener given there.
        purchase_now.setOnClickListener(v -> {
            googlePlayBillingManager.startPurchaseFlow();
            dialog.dismiss();
        });
        // Trial button: shows a progress indicator, then asks the API to check the trial key for
        // this email and device id. The result is delivered to the hosting activity through
        // APIClientCallback, which is expected to close the indicator.
        trial_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.showMyCustomProgressBar(context,context.getString(R.string.please_wait),1);
                // The device id fills two arguments and the two nulls fill two others. The
                // context's current language is sent with the request.
                apiClient.checkLicenceKey(context.getString(R.string.galdedex_trial_days_key), SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL), mDeviceId, mDeviceId, null, null, (APIClientCallback) SlidingUpAdapter.this.context, CommonMethods.currentLanguage(SlidingUpAdapter.this.context));
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    /**
     * Sets mDeviceId from the platform level. Above API 28 it is the SHA-1 hex of the stored
     * email, so the same email always gives the same id. On API 28 and below the id comes from
     * HelperUtils.getDeviceId, and an id containing "---" is replaced with the fixed value below.
     */
    private void checkDeviceId() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mDeviceId = HelperUtils.getSha1Hex(mCurrentEmail);
        } else {
            mDeviceId = HelperUtils.getDeviceId(context);
            if (mDeviceId.contains("---")) {
                mDeviceId = "000000000000000";
            }

        }
    }

    /**
     * Each position is its own view type, so RecyclerView keeps holders apart by position and
     * never reuses one position's row at a different position, which lets onBindViewHolder skip
     * resetting visibility.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
