/*
 * Collects an issue report (category, title, description, optional steps, up to three screenshots
 * and optionally one app log file) and hands it to an email app through a send chooser. onCreate
 * binds the views, fills the device labels, builds both spinners and attaches
 * IssueReportClickListener and IssueReportCheckListener, which call the static handlers below.
 * Screenshots flow from the add button through a storage permission check, the gallery picker and
 * onActivityResult into attachedScreenshots, which the thumbnails mirror. On submit, validateForm
 * gates submitIssue, which reads the labels, the fields, attachedScreenshots and shownLogFiles
 * into one email intent. Returning from the chooser closes the screen.
 */
package org.lanvezo.disrootapp.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import f.q_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lanvezo.disrootapp.MainActivity;
import org.lanvezo.disrootapp.R;
import org.lanvezo.disrootapp.utils.AppLogger;

public class IssueReportActivity extends AppCompatActivity {

    /**
     * Request code for the gallery pick; onActivityResult accepts a picked URI only when it
     * arrives under this code with RESULT_OK.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult opens the picker
     * only for a grant under this code.
     */
    private static final int REQUEST_PERMISSIONS = 1002;
    /**
     * Cap on attached screenshots, checked before picking and mirrored in the add button's enabled
     * state.
     */
    private static final int MAX_SCREENSHOTS = 3;

    private TextView tvAppVersion;
    private TextView tvAndroidVersion;
    private TextView tvDevice;
    private Spinner spinnerCategory;
    private EditText etTitle;
    private EditText etDescription;
    private EditText etStepsToReproduce;
    private CheckBox checkAttachLogs;
    private Spinner spinnerLogFiles;
    private LinearLayout screenshotContainer;
    private Button btnAddScreenshot;
    private TextView tvScreenshotCount;
    private Button btnSubmit;
    private Button btnClear;
    /**
     * Picked content URIs in the order they were added, which is also their order in the email's
     * attachment list; each one has a thumbnail in screenshotContainer.
     */
    private final List<Uri> attachedScreenshots = new ArrayList<>();
    /**
     * The log files exactly as handed to the log spinner, so a spinner position indexes straight
     * into this array; setupLogSpinner sets it during onCreate, before any submit.
     */
    private File[] shownLogFiles;

    /**
     * The remove button's lambda captures both this URI and this thumbnail view, so tapping it
     * drops exactly that pair and then refreshes the count and button state.
     */
    private void addScreenshotThumbnail(final Uri uri) {
        attachedScreenshots.add(uri);
        // Inflated with attachToRoot false so that the addView call below attaches it exactly
        // once.
        final View thumb = getLayoutInflater().inflate(R.layout.item_screenshot_thumb, screenshotContainer, false);
        ((ImageView) thumb.findViewById(R.id.iv_screenshot_thumb)).setImageURI(uri);
        thumb.findViewById(R.id.btn_remove_screenshot).setOnClickListener(v -> {
            attachedScreenshots.remove(uri);
            screenshotContainer.removeView(thumb);
            updateScreenshotCount();
        });
        screenshotContainer.addView(thumb);
        updateScreenshotCount();
    }

    /**
     * Must run before anything else touches these fields; onCreate calls it ahead of the setup
     * methods and listener wiring.
     */
    private void bindViews() {
        tvAppVersion = findViewById(R.id.tvAppVersion);
        tvAndroidVersion = findViewById(R.id.tvAndroidVersion);
        tvDevice = findViewById(R.id.tvDevice);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        etTitle = findViewById(R.id.etIssueTitle);
        etDescription = findViewById(R.id.etIssueDescription);
        etStepsToReproduce = findViewById(R.id.etStepsToReproduce);
        checkAttachLogs = findViewById(R.id.checkAttachLogs);
        spinnerLogFiles = findViewById(R.id.spinnerLogFiles);
        screenshotContainer = findViewById(R.id.screenshotContainer);
        btnAddScreenshot = findViewById(R.id.btnAddScreenshot);
        tvScreenshotCount = findViewById(R.id.tvScreenshotCount);
        btnSubmit = findViewById(R.id.btnSubmitIssue);
        btnClear = findViewById(R.id.btnClearForm);
    }

    // Handlers dispatched by IssueReportClickListener and IssueReportCheckListener
    public static void onAddScreenshotClick(IssueReportActivity issueReportActivity, View view) {
        // At the cap a toast names the limit, and neither the picker nor a permission prompt
        // starts.
        if (issueReportActivity.attachedScreenshots.size() >= MAX_SCREENSHOTS) {
            Toast.makeText(issueReportActivity, issueReportActivity.getString(R.string.issue_max_screenshots, MAX_SCREENSHOTS), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without the permission, the picker opens later from onRequestPermissionsResult if the
        // user grants it.
        if (issueReportActivity.hasStoragePermission()) {
            issueReportActivity.openImagePicker();
        } else {
            issueReportActivity.requestStoragePermission();
        }
    }

    /**
     * Empties the text fields, resets the category to its first entry and drops every screenshot;
     * the log checkbox and log spinner selection are left as they are.
     */
    public static void onClearClick(IssueReportActivity issueReportActivity, View view) {
        issueReportActivity.etTitle.setText("");
        issueReportActivity.etDescription.setText("");
        issueReportActivity.etStepsToReproduce.setText("");
        issueReportActivity.spinnerCategory.setSelection(0);
        issueReportActivity.attachedScreenshots.clear();
        // Clearing the views together with the list keeps thumbnails and attachedScreenshots in
        // step.
        issueReportActivity.screenshotContainer.removeAllViews();
        issueReportActivity.updateScreenshotCount();
    }

    public static void onLogAttachToggled(IssueReportActivity issueReportActivity, CompoundButton compoundButton, boolean isChecked) {
        issueReportActivity.spinnerLogFiles.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Goes through the back dispatcher, so any registered back callbacks run just as they do for
     * the system back gesture.
     */
    public static void onNavigateBackClick(IssueReportActivity issueReportActivity, View view) {
        issueReportActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Nothing is sent unless validateForm passes; on failure it has already marked and focused the
     * offending field.
     */
    public static void onSubmitClick(IssueReportActivity issueReportActivity, View view) {
        if (issueReportActivity.validateForm()) {
            issueReportActivity.submitIssue();
        }
    }

    /**
     * Android 13 (TIRAMISU) and later check READ_MEDIA_IMAGES, earlier versions
     * READ_EXTERNAL_STORAGE; requestStoragePermission picks by the same test, so the check and the
     * request always concern the same permission.
     */
    private boolean hasStoragePermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void openImagePicker() {
        // The chosen image comes back as data.getData() in onActivityResult under
        // REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * submitIssue later copies these three labels' text verbatim into the mail body, so the
     * formatted strings set here are what the report contains.
     */
    private void populateDeviceInfo() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvAppVersion.setText(getString(R.string.issue_app_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup still fills the label, with "Unknown" as the version.
            tvAppVersion.setText(getString(R.string.issue_app_version, "Unknown"));
        }
        tvAndroidVersion.setText(getString(R.string.issue_android_version, Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
        String manufacturer = Build.MANUFACTURER;
        // Upper-cases only the first letter of the manufacturer, so "google" is shown as "Google"
        // next to the model.
        tvDevice.setText(getString(R.string.issue_device, manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1), Build.MODEL));
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    /**
     * Entries come from the issue_categories array; position 0 is what onClearClick resets to.
     */
    private void setupCategorySpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.issue_categories, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(adapter);
    }

    private void setupLogSpinner() {
        File[] logFiles = shownLogFiles = AppLogger.getLogFiles(this);
        // With no log files, the checkbox and spinner are hidden and no check listener is
        // attached; submitIssue also checks the array length, so no log is attached then.
        if (logFiles.length == 0) {
            checkAttachLogs.setVisibility(View.GONE);
            spinnerLogFiles.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[logFiles.length];
        for (int i = 0; i < logFiles.length; i++) {
            // Shows the file name without the prefix and extension, so "disapp_main.log" appears
            // as "main".
            names[i] = logFiles[i].getName().replace("disapp_", "").replace(".log", "");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLogFiles.setAdapter(adapter);
        // Toggling the checkbox shows or hides the log spinner through onLogAttachToggled.
        checkAttachLogs.setOnCheckedChangeListener(new IssueReportCheckListener(this, 0));
    }

    /**
     * The body holds a device block, then category, title and description, with the steps section
     * added only when it is non-empty after trimming.
     */
    private void submitIssue() {
        String category = spinnerCategory.getSelectedItem().toString();
        String title = etTitle.getText().toString().trim();
        String description = etDescription.getText().toString().trim();
        String stepsToReproduce = etStepsToReproduce.getText().toString().trim();
        String appVer = tvAppVersion.getText().toString();
        String androidVer = tvAndroidVersion.getText().toString();
        String device = tvDevice.getText().toString();
        StringBuilder sb = new StringBuilder();
        sb.append("--- Device Info ---\n");
        sb.append(appVer).append("\n");
        sb.append(androidVer).append("\n");
        sb.append(device).append("\n");
        sb.append("-------------------\n\n");
        sb.append("Category: ").append(category).append("\n\n");
        sb.append("Title: ").append(title).append("\n\n");
        sb.append("Description:\n").append(description).append("\n\n");
        if (!TextUtils.isEmpty(stepsToReproduce)) {
            sb.append("Steps to Reproduce:\n").append(stepsToReproduce).append("\n\n");
        }
        String body = sb.toString();
        // ACTION_SEND_MULTIPLE with an RFC 822 type is used even with no attachments; EXTRA_STREAM
        // is only added when the list is non-empty.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"debug@mail.example"});
        // For category "Crash" and title "App closes on login" the subject reads "[ReportApp]
        // Crash: App closes on login".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[ReportApp] " + category + ": " + title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        ArrayList<Uri> attachments = new ArrayList<>();
        if (!this.attachedScreenshots.isEmpty()) {
            attachments.addAll(this.attachedScreenshots);
        }
        // The selected log file goes after the screenshots
        if (checkAttachLogs.isChecked() && shownLogFiles.length > 0) {
            // The spinner position indexes the files the spinner was built from.
            File selectedLog = shownLogFiles[spinnerLogFiles.getSelectedItemPosition()];
            // The log is shared as a content URI under the authority packageName + ".provider",
            // which has to match the FileProvider authority declared for the app.
            attachments.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", selectedLog));
        }
        if (!attachments.isEmpty()) {
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            // Grants the receiving app read access to the content URIs in EXTRA_STREAM. Without it
            // the mail app could not open the log's FileProvider URI.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            // Request code 1002 is what onActivityResult checks to finish the screen once the
            // chooser returns, whatever its result code; it equals REQUEST_PERMISSIONS, but
            // permission results arrive through a different callback.
            startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.issue_send_via)), 1002);
        } catch (ActivityNotFoundException e) {
            // Without any app to handle the intent, a toast appears and the form stays open with
            // its content intact.
            Toast.makeText(this, R.string.issue_no_email_app, Toast.LENGTH_LONG).show();
        }
    }

    private void updateScreenshotCount() {
        int count = this.attachedScreenshots.size();
        // Zero gets its own string; otherwise the plural resource receives the count both as
        // quantity and as format argument, e.g. 2 selects the plural form filled with 2.
        this.tvScreenshotCount.setText(count == 0 ? getString(R.string.issue_no_screenshots) : getResources().getQuantityString(R.plurals.issue_screenshot_count, count, count));
        // The same cap onAddScreenshotClick enforces. Removing a thumbnail re-enables the button.
        this.btnAddScreenshot.setEnabled(count < MAX_SCREENSHOTS);
    }

    private boolean validateForm() {
        // The title is checked first, so when both fields are empty only the title gets the error
        // and focus; whitespace-only text passes here even though submitIssue trims it.
        if (TextUtils.isEmpty(this.etTitle.getText())) {
            this.etTitle.setError(getString(R.string.issue_error_title_required));
            this.etTitle.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(this.etDescription.getText())) {
            return true;
        } else {
            this.etDescription.setError(getString(R.string.issue_error_description_required));
            this.etDescription.requestFocus();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the send chooser closes the report screen
        if (requestCode == 1002) {
            finish();
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addScreenshotThumbnail(data.getData());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.k();
        setContentView(R.layout.activity_issue_report);
        // Runs only when the UI is not in night mode.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            // API 30 (R) and later set the light status bar through the insets controller; older
            // versions use the system UI visibility flag, so status bar icons stay dark on the
            // light theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().getInsetsController().setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation arrow and the three buttons each get an IssueReportClickListener with a
        // distinct index from 0 to 3, so one listener class serves all four.
        toolbar.setNavigationOnClickListener(new IssueReportClickListener(this, 0));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.issue_report_title);
        }
        // bindViews has to come first, because every following call and listener setup reads the
        // bound fields.
        bindViews();
        populateDeviceInfo();
        setupCategorySpinner();
        setupLogSpinner();
        btnAddScreenshot.setOnClickListener(new IssueReportClickListener(this, 1));
        btnSubmit.setOnClickListener(new IssueReportClickListener(this, 2));
        btnClear.setOnClickListener(new IssueReportClickListener(this, 3));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the menu_about menu; onOptionsItemSelected handles its action_home item.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // Starts MainActivity without extra flags, leaving this screen on the back stack
            // beneath it.
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result other than a grant for REQUEST_PERMISSIONS, including an empty grantResults
        // from an interrupted request, shows the denial toast.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        } else {
            Toast.makeText(this, R.string.issue_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }
}
