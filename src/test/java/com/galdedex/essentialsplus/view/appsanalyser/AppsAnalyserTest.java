package com.galdedex.essentialsplus.view.appsanalyser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsAnalyserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = new int[permissions.length];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = app.getApplicationInfo().sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }

    /** The texts of one view id in the rows the list shows, once its background load is done. */
    private static List<String> rows(RecyclerView list, int textId) throws InterruptedException {
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void sortingByNameThenBySizeReordersTheList() throws Exception {
        install("com.example.zebra", "Zebra", "android.permission.CAMERA", "android.permission.READ_SMS");
        install("com.example.apple", "Apple", "android.permission.CAMERA");
        File apk = new File(app.getCacheDir(), "apple.apk");
        Files.write(apk.toPath(), new byte[64 * 1024]);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.apple").applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.zebra").applicationInfo.publicSourceDir = "/nonexistent.apk";
        AppsAnalyserActivity analyser = Robolectric.buildActivity(AppsAnalyserActivity.class,
                new Intent(app, AppsAnalyserActivity.class).putExtra("from_previous_activity", "yes")).setup().get();
        RecyclerView list = analyser.findViewById(R.id.apps_analyser_recycler_view);
        RadioButton bySize = analyser.findViewById(R.id.rbtn_sort_applist_size);
        // once loaded, the screen checks the stored sort (size by default)
        for (int i = 0; i < 250 && !bySize.isChecked(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        analyser.findViewById(R.id.rbtn_sort_applist_alphabet).performClick();
        List<String> names = rows(list, R.id.app_name_row_per_count_appps_analyser);
        assertTrue(names.toString(), names.indexOf("Apple") >= 0 && names.indexOf("Apple") < names.indexOf("Zebra"));

        bySize.performClick();
        names = rows(list, R.id.app_name_row_per_count_appps_analyser);
        assertTrue(names.toString(), names.indexOf("Zebra") >= 0 && names.indexOf("Zebra") < names.indexOf("Apple"));
    }

    @Test
    public void listsAppsByPermissionCountAndDetailShowsTheirPermissions() throws InterruptedException {
        install("com.example.torch", "Torch", "android.permission.CAMERA");
        install("com.example.chat", "Chat", "android.permission.READ_SMS",
                "android.permission.CAMERA", "android.permission.READ_CONTACTS");
        AppsAnalyserActivity analyser = Robolectric.buildActivity(AppsAnalyserActivity.class,
                new Intent(app, AppsAnalyserActivity.class).putExtra("from_previous_activity", "yes")).setup().get();

        List<String> names = rows(analyser.findViewById(R.id.apps_analyser_recycler_view),
                R.id.app_name_row_per_count_appps_analyser);
        assertTrue(names.toString(), names.indexOf("Chat") >= 0
                && names.indexOf("Chat") < names.indexOf("Torch"));

        RecyclerView list = analyser.findViewById(R.id.apps_analyser_recycler_view);
        list.getChildAt(names.indexOf("Chat")).findViewById(R.id.row_layout_app_count).performClick();
        Intent details = shadowOf(analyser).getNextStartedActivity();
        assertEquals("com.example.chat", details.getStringExtra("appPkgName"));

        AppsAnalyserDetailsActivity detail = Robolectric.buildActivity(AppsAnalyserDetailsActivity.class, details).setup().get();
        assertEquals("[android.permission.READ_SMS, android.permission.CAMERA, android.permission.READ_CONTACTS]",
                rows(detail.findViewById(R.id.recycler_app_permissions_list_details_analyser),
                        R.id.row_permission_name_details_analyser).toString());
    }

    @Test
    public void anAppWithAStyledLabelIsListedAndItsDetailOpens() throws InterruptedException {
        install("com.example.bold", "Bold", "android.permission.CAMERA");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.bold").applicationInfo.nonLocalizedLabel =
                new SpannableString("Bold");
        AppsAnalyserActivity analyser = Robolectric.buildActivity(AppsAnalyserActivity.class,
                new Intent(app, AppsAnalyserActivity.class).putExtra("from_previous_activity", "yes")).setup().get();

        RecyclerView list = analyser.findViewById(R.id.apps_analyser_recycler_view);
        List<String> names = rows(list, R.id.app_name_row_per_count_appps_analyser);
        assertTrue(names.toString(), names.contains("Bold"));

        list.getChildAt(names.indexOf("Bold")).findViewById(R.id.row_layout_app_count).performClick();
        AppsAnalyserDetailsActivity detail = Robolectric.buildActivity(AppsAnalyserDetailsActivity.class,
                shadowOf(analyser).getNextStartedActivity()).setup().get();
        assertEquals("[android.permission.CAMERA]",
                rows(detail.findViewById(R.id.recycler_app_permissions_list_details_analyser),
                        R.id.row_permission_name_details_analyser).toString());
    }
}
