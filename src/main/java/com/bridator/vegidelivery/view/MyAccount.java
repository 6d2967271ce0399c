/*
 * Lets the signed-in user view and edit their profile: first and last name, email, ten-digit
 * contact number, date of birth and profile picture. onViewCreated fills the form from the user
 * held by AppSession, and onClick routes taps to the date picker, the photo chooser or submission.
 * A picture travels from the chooser dialog through startActivityForResult (111 gallery, 112
 * camera, 113 crop) into onActivityResult, which resolves a file path, may start a crop, and
 * finally sets imagePath. Submit runs isValid, builds name/value maps and posts them with
 * YourAsyncTask to customer/edit_profile, and onTaskCompletEditProfile copies the reply back into
 * the session user. The static tvDate, date, datenew and pickerTarget fields are shared with the
 * nested DatePickerFragment, so the picker writes into whichever MyAccount last ran initView.
 */
package com.bridator.vegidelivery.view;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bridator.vegidelivery.R;
import com.bridator.vegidelivery.container.MainActivity;
import com.bridator.vegidelivery.model.UserDTO;
import com.bridator.vegidelivery.util.AppConstants;
import com.bridator.vegidelivery.util.AppSession;
import com.bridator.vegidelivery.util.BaseUrlTask;
import com.bridator.vegidelivery.util.OnTaskCompleted;
import com.bridator.vegidelivery.util.Utilities;
import com.bridator.vegidelivery.util.YourAsyncTask;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements AppConstants so BASE_URL can be used unqualified, and View.OnClickListener so a
 * single onClick serves every widget registered in initView.
 */
public class MyAccount extends Fragment implements AppConstants, View.OnClickListener {

    TextView textView, textView2;
    View view;
    Context context;
    /**
     * Snapshot of the form taken when submit is tapped; isValid and the request builder read these
     * strings rather than the EditTexts. imagePath stays empty until a picture has been chosen or
     * cropped here, and while it is empty no profile_picture entry is sent.
     */
    String userName = "", Email = "", FirstName = "",status="",
            LastName = "", mobileNumber = "", imagePath = "", datee = "";
    /**
     * Recreated from context in several methods; every instance is used the same way, to read and
     * write the stored user, URLs, image Uri and image paths.
     */
    AppSession appSession;
    TextView tvUsername, tvSubmit;
    EditText etUsername, etFirstName, etLastName, etEmail, etMobilenumber, etContactNumber;
    /**
     * Static so the nested DatePickerFragment can read the current date text and write the chosen
     * date back; each call to initView reassigns it to the newest view.
     */
    static EditText tvDate;
    ImageView ivUser;
    LinearLayout llCalender;
    ImageView myProfileImage;
    /**
     * Static and assigned in onViewCreated; any use before that point finds it null.
     */
    static Utilities utilities;
    /**
     * date holds the picker's last result as yyyy-MM-dd, and datenew holds the date of birth that
     * is validated and sent. setValues seeds datenew with the stored dob, onDateSet replaces it,
     * and the submit branch of onClick overwrites it again with the displayed tvDate text before
     * isValid runs.
     */
    static String date = "", datenew = "";
    Intent intent;
    /**
     * Target file for the camera on API 24 and up; the 112 branch of onActivityResult reads its
     * path, so it must still be set when the result arrives.
     */
    File photoFile;
    Bundle bundle;
    /**
     * Request code shared by both permission requests; onRequestPermissionsResult acts only on
     * this code.
     */
    private ImageView ivCalender, ivCamera;   private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Last decoded crop; it is recycled before the next decode so only one decoded copy is held at
     * a time.
     */
    Bitmap bitmap;
    private MenuItem mFilterAction;
    /**
     * Results of checkSelfPermission, refreshed on every camera tap; all four must equal
     * PERMISSION_GRANTED before the chooser opens on API 23 and up.
     */
    int  readPhoneStateResult;
    int writeStorageResult;
    int fineLocationResult;
    int cameraResult;

    /**
     * Tells onDateSet which field receives the picked date; onClick sets it to 1 and only that
     * value is handled.
     */
    private static int pickerTarget;

    /**
     * Parser for dd-MM-yyyy used by CheckDates. SimpleDateFormat is lenient by default, so an
     * out-of-range date such as 31-02-2000 is rolled forward to 02-03-2000 instead of failing to
     * parse.
     */
    static SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Checks only the shape: one or two digits, a hyphen, one or two digits, a hyphen and four
     * digits. For example '5-7-1990' and '05-07-1990' pass, while '1990-07-05' and '05/07/1990'
     * fail. A null input throws NullPointerException from matches.
     */
    public static boolean dateValid(String input) {
        String format = "\\d{1,2}-\\d{1,2}-\\d{4}";
        boolean result = input.matches(format);
        if (result)
            return true;
        else {
            System.out.println("Date :" + input + ": matches with the this date Pattern:" + format + "Ans:" + result);
            System.out.println("Date :08/04/1987: matches with the this date Pattern:" + format + "Ans:" + "08/04/1987".matches(format));
            return false;
        }
    }

    /**
     * Returns true only when d1 parses to a moment strictly before d2. Equal dates give false, and
     * so does a string that fails to parse, after the stack trace is printed. isValid passes today
     * as d1, so a true result means the entered date of birth lies in the future.
     */
    public static boolean CheckDates(String d1, String d2) {
        boolean isBefore = false;
        try {
            Log.i("sds", "d11>>" + d1);
            Log.i("sds", "d222>>" + d2);
            @SuppressWarnings("deprecation")
            Date first = dfDate.parse(d1);
            @SuppressWarnings("deprecation")
            Date second = dfDate.parse(d2);
            if (first.before(second)) {
                isBefore = true;//If start date is before end date
            } else {
                dfDate.parse(d1).equals(dfDate.parse(d2));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBefore;
    }
    /**
     * True when every char satisfies Character.isDigit, which also accepts non-ASCII digits. An
     * empty string has no chars and therefore returns true, which validEmail relies on only
     * through its separate length check.
     */
    public static boolean isNumeric(String text) {
        char[] chars = text.toCharArray();
        for (char c : chars) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Keeps the inflated root in the view field, because initView later looks up every widget
     * through it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myacount, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is later cast to MainActivity in several places, so this fragment only works
        // while hosted by MainActivity.
        context = getActivity();
        setHasOptionsMenu(true);
        appSession = new AppSession(context);
        utilities = Utilities.getInstance(context);
        // An optional 'status' argument is copied into status; a missing bundle or a missing key
        // leaves it as the empty string.
        bundle = this.getArguments();
        if (bundle != null) {

            if (bundle.containsKey("status")) {
                status = bundle.getString("status");
            }
        }
        // Order matters: initView must bind the widgets before setValues writes into them, and
        // both need appSession and utilities set just above.
        initToolbar();
        initView();
        setValues();
        ((MainActivity)context).hideCart();
        ((MainActivity)  context).hideAdd();

    }

    /**
     * Sets the My Account menu title through MainActivity.creatMenuButton, so the host must be
     * MainActivity.
     */
    private void initToolbar() {
        ((MainActivity) getActivity()).creatMenuButton("My Account");
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.base_color));
    }

    /**
     * Binds the form widgets from the inflated root and registers this fragment as their click
     * listener; tvDate gets both the click listener, which opens the picker, and textWatcher.
     */
    public void initView() {
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        etFirstName = (EditText) view.findViewById(R.id.et_first_name);
        etLastName = (EditText) view.findViewById(R.id.et_last_name);
        etContactNumber = (EditText) view.findViewById(R.id.et_mobile_number);
        tvDate = (EditText) view.findViewById(R.id.tv_date);
        tvDate.addTextChangedListener(textWatcher);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        ivUser = (ImageView) view.findViewById(R.id.iv_user);
        ivCamera = (ImageView) view.findViewById(R.id.iv_camera);
        ivCamera.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        llCalender = (LinearLayout) view.findViewById(R.id.ll_calender);
        llCalender.setOnClickListener(this);
    }

    /**
     * Replaces the content of R.id.container with the given fragment and adds the transaction to
     * the back stack under the same name, so Back returns to this screen.
     */
    private void showFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, fragmentName).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(fragmentName).commit();
    }

    public void setValues() {
        // A first or last name that is null, empty or the literal string '0' is shown as an empty
        // field; any other value is shown unchanged.
        if (appSession.getUser().getResult().getFirstName() != null && !appSession.getUser().getResult().getFirstName().equals("")
                && !appSession.getUser().getResult().getFirstName().equals("0")) {
            etFirstName.setText(appSession.getUser().getResult().getFirstName());
        } else {
            etFirstName.setText("");

        }
        if (appSession.getUser().getResult().getLastName() != null && !appSession.getUser().getResult().getLastName().equals("")
                && !appSession.getUser().getResult().getLastName().equals("0")) {
            etLastName.setText(appSession.getUser().getResult().getLastName());
        } else {
            etLastName.setText("");

        }
        etContactNumber.setText(appSession.getUser().getResult().getContactNumber());
        etEmail.setText(appSession.getUser().getResult().getEmail());

        // A null dob shows the date-of-birth hint, an empty one clears the text, and any other
        // value is displayed through Utilities.formateDateShowedit while the raw stored value
        // seeds datenew.
        if (appSession.getUser().getResult().getDob() == null) {
            tvDate.setHint(context.getResources().getString(R.string.dob));
        } else if (appSession.getUser().getResult().getDob().equals("")) {
            tvDate.setText("");
        } else {
            tvDate.setText(Utilities.formateDateShowedit(appSession.getUser().getResult().getDob()));
            datenew = appSession.getUser().getResult().getDob();
        }

        if (appSession.getUser() != null) {
            // The picture URL is the session base_url followed by the stored relative path. A null
            // or empty path loads the default drawable instead, and that drawable also serves as
            // placeholder and error image, so the view never stays blank.
            if (appSession.getUser().getResult().getProfile_picture() != null) {
                if (!appSession.getUser().getResult().getProfile_picture().equals("")) {
                    Picasso.with(context)
                            .load(appSession.getUrls().getResult().getBase_url() + appSession.getUser().getResult().getProfile_picture())
                            .error(R.drawable.defalt_profile)
                            .placeholder(R.drawable.defalt_profile)
                            .into(ivUser);

                } else {
                    Picasso.with(context)
                            .load(R.drawable.defalt_profile)
                            .error(R.drawable.defalt_profile)
                            .placeholder(R.drawable.defalt_profile)
                            .into(ivUser);
                }

            } else {
                Picasso.with(context)
                        .load(R.drawable.defalt_profile)
                        .error(R.drawable.defalt_profile)
                        .placeholder(R.drawable.defalt_profile)
                        .into(ivUser);
            }

        }
    }

    /**
     * Dispatches on the id of the tapped view; each case handles one widget, and ids without a
     * case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:

                // pickerTarget is set before the dialog is shown because the static
                // DatePickerFragment learns its target field only through this value.
                pickerTarget = 1;
                DatePickerFragment dialogFragment = new DatePickerFragment();
                dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

                break;
            case R.id.iv_camera:
                try {
                    // On API 23 and up runtime permissions are checked first; below that they are
                    // granted at install, so the else branch opens the chooser directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        readPhoneStateResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                        writeStorageResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        fineLocationResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                        cameraResult = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

                        Log.i(getClass().getName(), "granted permission " + fineLocationResult);

                        // All four permissions must be granted; if any one is missing the user is
                        // sent to requestPermission and the chooser does not open on this tap.
                        if (readPhoneStateResult == PackageManager.PERMISSION_GRANTED && fineLocationResult == PackageManager.PERMISSION_GRANTED &&
                                writeStorageResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED) {
                            //For open dialog

                            if (utilities.isNetworkAvailable()) {
                                // When online and the web service directory is still unknown,
                                // BaseUrlTask is started to fetch it; the chooser opens right away
                                // without waiting for that request.
                                if(appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null ||
                                        appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                                    new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                                }
                            }

                            dailogImageChooser(context, "Choose Photo");
                        } else {
                            //For requesting permission

                            requestPermission();
                        }
                    } else {
                        //For below Android 6.0
                        if (utilities.isNetworkAvailable()) {
                            if(appSession.getUrls() == null || appSession.getUrls().getResult().getWebServiceDirectory() == null ||
                                    appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {
                                new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                            }
                        }
                        //For open dialog
                        dailogImageChooser(context, "Choose Photo");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_submit:

                // Reads and trims every field into the snapshot fields that isValid and the
                // request below use. datenew is replaced by the displayed text, so a valid entry
                // is the d-m-yyyy shape that dateValid accepts.
                FirstName = etFirstName.getText().toString().trim();
                LastName = etLastName.getText().toString().trim();
                mobileNumber = etContactNumber.getText().toString().trim();
                Email = etEmail.getText().toString().trim();
                datenew = tvDate.getText().toString().trim();
                // Stops when validation fails; isValid has already shown a dialog and moved focus
                // to the field at fault.
                if (isValid()) {
                    if (!utilities.isNetworkAvailable()) {
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.network_error), getString(R.string.ok), false);
                        return;
                    }
                    // The request URL is built from the web service directory, so when it is
                    // missing a BaseUrlTask is started and the user is asked to check the
                    // connection; the submit must then be tapped again.
                    if(appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null &&
                            !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {

                        // Each field becomes one map with the keys 'name' and 'value', and text
                        // fields and images travel to YourAsyncTask as two separate lists.
                        ArrayList<HashMap<String, String>> keyValuesList = new ArrayList<>();
                        HashMap<String, String> keyValuesmap = new HashMap<>();
                        HashMap<String, String> firstNameMap = new HashMap<>();
                        HashMap<String, String> emailMap = new HashMap<>();
                        HashMap<String, String> contactNumberMap = new HashMap<>();
                        HashMap<String, String> lastNameMap = new HashMap<>();
                        HashMap<String, String> dobMap = new HashMap<>();

                        firstNameMap.put("name", "first_name");
                        firstNameMap.put("value", FirstName);
                        keyValuesList.add(firstNameMap);

                        lastNameMap.put("name", "last_name");
                        lastNameMap.put("value", LastName);
                        keyValuesList.add(lastNameMap);


                        // A dob entry is added in both branches, so the list always carries it; a
                        // non-empty date is converted with Utilities.formateDateShowAcc and an
                        // empty one is sent as an empty value.
                        if (datenew != null && !datenew.equals("")) {

                            dobMap.put("name", "dob");
                            dobMap.put("value", Utilities.formateDateShowAcc(datenew));

                            keyValuesList.add(dobMap);
                        } else {

                            dobMap.put("name", "dob");
                            dobMap.put("value", "");
                            keyValuesList.add(dobMap);
                        }
                        emailMap.put("name", "email");
                        emailMap.put("value", Email);
                        keyValuesList.add(emailMap);

                        contactNumberMap.put("name", "contact_number");
                        contactNumberMap.put("value", mobileNumber);
                        keyValuesList.add(contactNumberMap);


                        // Holds a single profile_picture entry only when imagePath has been set by
                        // a pick, capture or crop; otherwise the list goes out empty.
                        ArrayList<HashMap<String, String>> imagesList = new ArrayList<>();
                        if (!imagePath.equals("")) {
                            HashMap<String, String> imagesMap = new HashMap<>();
                            imagesMap.put("name", "profile_picture");
                            imagesMap.put("value", imagePath);
                            imagesList.add(imagesMap);
                        }
                        Log.i("iamgePath", "iamgePath>>>>>>>>111111" + imagePath);
                        if (!utilities.isNetworkAvailable()) {
                            utilities.dialogOK2(context, getString(com.bridator.vegidelivery.R.string.validation_title),
                                    getString(com.bridator.vegidelivery.R.string.network_error), getString(com.bridator.vegidelivery.R.string.ok), false);
                            return;
                        }
                        if(appSession.getUrls() != null && appSession.getUrls().getResult().getWebServiceDirectory() != null &&
                                !appSession.getUrls().getResult().getWebServiceDirectory().equals("")) {

                            // Sends the stored user's auth token and '2' as the final argument,
                            // posting to the directory plus customer/edit_profile; the reply is
                            // delivered to onTaskCompletEditProfile.
                            new YourAsyncTask(getActivity(), onTaskCompletEditProfile, keyValuesList, imagesList, appSession.getUser().getResult().getAuthToken(), "2").execute(appSession.getUrls().getResult().getWebServiceDirectory() + "customer/edit_profile");

                        } else {

                            new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                            utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                        }

                    }else{
                        new BaseUrlTask(getActivity(), false).execute(BASE_URL, "", "");
                        utilities.dialogOK2(getActivity(), getResources().getString(R.string.Whoops), getResources().getString(R.string.check_connection), getString(R.string.ok), false);
                    }

                }
                break;
        }
    }

    /**
     * Shows an untitled, cancelable dialog sized to its content over a transparent background,
     * with gallery and camera options. Each option starts an activity for result and then
     * dismisses the dialog; the results come back to onActivityResult under 111 for the gallery
     * and 112 for the camera.
     */
    public void dailogImageChooser(Context context, String headertext) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_chooser);
        Window win = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        win.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvHeader = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tvGallery = (TextView) dialog.findViewById(R.id.tv_gallery);
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tv_camera);
        appSession = new AppSession(context);

        tvHeader.setText(headertext);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no camera app can handle the intent nothing is launched, but the dialog
                    // is still dismissed below.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        photoFile = null;
                        try {
                            // If the file cannot be created, the listener returns before
                            // dismissing, so the dialog stays open.
                            photoFile = createImageFile();
                        } catch (IOException ex) {

                            return;
                        }
                        if (photoFile != null) {

                            // The authority is the package name plus '.provider', which has to
                            // match a FileProvider declared for the app or getUriForFile throws.
                            cameraUri = FileProvider.getUriForFile(getActivity(),
                                    getActivity().getApplicationContext().getPackageName() + ".provider",
                                    photoFile);
                            // The same Uri is kept in cameraUri and in appSession, and the camera
                            // writes the photo to it.
                            appSession.setImageUri(cameraUri);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            startActivityForResult(intent, 112);
                        }
                    }

                    dialog.dismiss();
                } else {
                    // Below API 24 a plain file Uri under /DCIM/PICTURES is used, named 'IMAGE_'
                    // followed by the current time in milliseconds and '.jpg'; the 112 branch of
                    // onActivityResult later resolves it and starts a crop.
                    intent = new Intent();
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String filePath = "IMAGE_" + System.currentTimeMillis() + ".jpg";
                    cameraUri = Uri.fromFile(utilities.getNewFile("/DCIM/PICTURES", filePath));
                    appSession.setImageUri(cameraUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 112);
                    dialog.dismiss();
                }
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over external images, wrapped in a chooser with an empty title; the
                // picked Uri arrives in onActivityResult under 111.
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, ""), 111);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Creates an empty JPEG in the public DCIM/Camera directory. createTempFile appends random
     * digits after the 'JPEG_yyyyMMdd_HHmmss_' prefix, so two captures in the same second get
     * different names; it throws IOException when the directory does not exist or cannot be
     * written.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Each call makes a new CROP_ name from the current milliseconds under /DCIM/CROP_PICTURES and
     * records its path both in cropPicturePath and in appSession, so the 113 branch of
     * onActivityResult can find the crop output even if the field was lost.
     */
    private File getTempFile() {
        String fileName = "CROP_" + System.currentTimeMillis() + ".jpg";
        File giveTempFile = utilities.getNewFile("/DCIM/CROP_PICTURES", fileName);
        cropPicturePath = giveTempFile.getPath();
        appSession = new AppSession(context);
        appSession.setCropImagePath(giveTempFile.getPath());
        return giveTempFile;
    }

    /**
     * Asks an app handling the CROP action to crop picUri and write a JPEG into a fresh temp file;
     * the result returns under request code 113. If no app handles the action, or anything else
     * throws, a toast reports that cropping is not supported.
     */
    private void performCrop(Uri picUri) {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            // getTempUri runs here, so every crop request produces a new output file and updates
            // the recorded crop path.
            cropIntent.putExtra("output", getTempUri());
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(cropIntent, 113);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            anfe.printStackTrace();
            String errorMessage = getString(R.string.crop_action_support);
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = getString(R.string.crop_action_support);
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * cameraUri is the output Uri of the latest capture, cropPicturePath the crop output recorded
     * by getTempFile, and picturePath the resolved path of the picked or captured source image.
     */
    private Uri cameraUri = null;
    private String cropPicturePath = "";
    private String picturePath = "";
    private String image = "";

    /**
     * Handles three request codes. A successful 113 loads the cropped file; 111 and 112 resolve
     * the source image and, except for the camera on API 24 and up, start a crop. A cancelled
     * result, or a non-OK result for 113, falls through every branch and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        appSession = new AppSession(context);
        Log.i(getClass().getName(), "onActivityResult requestCode : " + requestCode + " requestCode : " + resultCode);
        if (requestCode == 1001) {
            getActivity();
        }
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            try {
                // Tries four sources in turn until one names an existing file: this field, the
                // crop path saved in appSession, the source picture path, and the image path saved
                // in appSession. Through the last two, the uncropped source is used when the crop
                // app left no output file.
                if (cropPicturePath == null || cropPicturePath.equals("") || !new File(cropPicturePath).isFile()) {
                    cropPicturePath = appSession.getCropImagePath();
                }
                if (cropPicturePath == null || cropPicturePath.equals("") || !new File(cropPicturePath).isFile()) {
                    cropPicturePath = picturePath;
                }
                if (cropPicturePath == null || cropPicturePath.equals("") || !new File(cropPicturePath).isFile()) {
                    cropPicturePath = appSession.getImagePath();
                }
                Log.i(getClass().getName(), "CROP cropPicturePath : " + cropPicturePath);
                if (cropPicturePath != null && !cropPicturePath.equals("") && new File(cropPicturePath).isFile()) {
                    // Recycling first releases the previous decode before a new bitmap replaces
                    // it.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // Decodes with 640 by 640 as bounds, and Utilities.getFilePath returns the
                    // path of that result, which becomes imagePath for the upload.
                    bitmap = Utilities.decodeFile(new File(cropPicturePath), 640, 640);
                    cropPicturePath = Utilities.getFilePath(bitmap, context, cropPicturePath);

                    imagePath = cropPicturePath;

                    // The preview is resized to 140 by 140 and center-cropped; the uploaded file
                    // is not changed by this.
                    Picasso.with(context)
                            .load(new File(imagePath))
                            .resize(140, 140)
                            .centerCrop()
                            .into(ivUser);

                } else {
                    Toast.makeText(context, getString(R.string.crop_action_error), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, getString(R.string.crop_action_error), Toast.LENGTH_LONG).show();
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 111) {
                try {
                    // A null result intent throws here, and the catch below shows the gallery
                    // error toast.
                    Uri imageUri = intent.getData();
                    if (imageUri != null) {
                        // Prefers the path from utilities.getAbsolutePath and falls back to the
                        // Uri's own path when that is null or empty; the chosen path is also saved
                        // in appSession as a later fallback for the crop step.
                        picturePath = utilities.getAbsolutePath(imageUri);
                        if (picturePath == null || picturePath.equals("")) {
                            picturePath = imageUri.getPath();
                        }
                        appSession.setImagePath(picturePath);
                        Log.i(getClass().getName(), "GALLERY picturePath : " + picturePath);
                        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{picturePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.parse("content://media/external/images/media/" + id);
                        }
                        // The cursor is closed whether or not a row matched, so the query never
                        // leaves it open.
                        if (cursor != null) {
                            cursor.close();
                        }
                        performCrop(imageUri);
                    } else {
                        Toast.makeText(context, getString(R.string.gallery_pick_error), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.gallery_pick_error), Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == 112) {
                // On API 24 and up the captured file is used as it is, with no crop step, and
                // photoFile must still hold the file created when the camera was launched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    picturePath = photoFile.getAbsolutePath();
                    appSession.setImagePath(picturePath);
                    imagePath = picturePath;

                    Picasso.with(context)
                            .load(new File(imagePath))
                            .into(ivUser);
                    Log.i("iamgePath","iamgePath>>>>>>>>222222"+imagePath);
                } else {
                    try {
                        // When the field is null, the Uri that was saved in appSession at capture
                        // time is used instead.
                        if (cameraUri == null) {
                            cameraUri = appSession.getImageUri();
                        }
                        if (cameraUri != null) {
                            picturePath = utilities.getAbsolutePath(cameraUri);
                            if (picturePath == null || picturePath.equals("")) {
                                picturePath = cameraUri.getPath();
                            }
                            appSession.setImagePath(picturePath);

                            Log.i(getClass().getName(), "CAMERA picturePath : " + picturePath);

                            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{picturePath}, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                cameraUri = Uri.parse("content://media/external/images/media/" + id);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            performCrop(cameraUri);
                        } else {
                            Toast.makeText(context, getString(R.string.camera_capture_error), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.camera_capture_error), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Checks the snapshot fields in a fixed order and stops at the first failure, showing a dialog
     * and focusing that field: first name, last name, email, mobile number, then date of birth.
     * Returns true only when every check passes.
     */
    private boolean isValid() {

        if (FirstName == null || FirstName.equals("")) {

            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.please_enter_first_name), context.getResources().getString(R.string.ok), false);
            etFirstName.requestFocus();
            return false;

        }
        if (LastName == null || LastName.equals("")) {

            utilities.dialogOK2(context, "",
                    getResources().getString(R.string.pls_enter_last_name), context.getResources().getString(R.string.ok), false);
            etLastName.requestFocus();
            return false;

        }

            // The email field accepts either an address or a ten-digit number, as decided by
            // validEmail.
            if (Email == null || Email.equals("")) {
                utilities.dialogOK2(context, context.getString(R.string.validation_title),
                        getString(R.string.please_enter_your_email_mob_number), getString(R.string.ok), false);
                etEmail.requestFocus();
                return false;
            } else if (!validEmail(Email)) {
                utilities.dialogOK2(context, context.getString(R.string.validation_title), getString(R.string.please_enter_valid_email),
                        context.getString(R.string.ok), false);
                etEmail.requestFocus();
                return false;
            } else if ((mobileNumber == null || mobileNumber.equals(""))) {
                utilities.dialogOK2(context, "",
                        getResources().getString(R.string.please_enter_mobile_number), context.getResources().getString(R.string.ok), false);
                etContactNumber.requestFocus();
                return false;
            } else if (this.mobileNumber.trim().length() != 10) {
                utilities.dialogOK2(context, getString(R.string.validation_title),
                        getString(R.string.please_enter_valid_mobile_number), getString(R.string.ok), false);
                etContactNumber.requestFocus();
                return false;
            }else if (datenew != null && !datenew.equals("")) {
                if (!dateValid(datenew.toString())) {
                    utilities.dialogOK2(context, "",
                            getResources().getString(R.string.please_enter_valid_date), context.getResources().getString(R.string.ok), false);
                    tvDate.requestFocus();
                    return false;
                } else {
                    // today is formatted with the same dd-MM-yyyy pattern that dfDate parses, so
                    // both strings are read alike.
                    String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                    if (CheckDates(today, datenew)) {
                        utilities.dialogOK2(context, "",
                                getResources().getString(R.string.please_select_date_before_current_date), context.getResources().getString(R.string.ok), false);
                        tvDate.requestFocus();
                        return false;
                    }
                }
            } else if (datenew == null || datenew.equals("")) {
                // An empty date of birth is rejected, so the field is effectively required.
                utilities.dialogOK2(context, "",
                        getResources().getString(R.string.please_select_dateofbirth), context.getResources().getString(R.string.ok), false);
                tvDate.requestFocus();
                return false;
            }

        return true;
    }

    /**
     * A purely numeric value is valid only with exactly ten digits: '9876543210' gives true and
     * '12345' gives false. An empty string counts as numeric but has length 0, so it returns
     * false. Any other value must pass utilities.checkEmail.
     */
    boolean validEmail(String email) {
        if (isNumeric(email)) {
            if (email.length() != 10) {
                Log.i("checkEmail", "isNumeriEmai>>>>");
                return false;
            } else {
                Log.i("checkEmail", "isNumeriEmailtruetruetruetrue>>>>>>");
                return true;
            }
        } else if (!utilities.checkEmail(email)) {
            Log.i("checkEmail", "checkEmail>>>>>>>>>>>>>>>>");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Reads the first five grant results in the order of the requested permissions. When all five
     * are granted a toast confirms it; otherwise a toast reports the denial and, on API 23 and up,
     * the permissions are requested again from the fragment under the same code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean readPhoneState = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean accessFineLocation = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean accessCoarseLocation = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                boolean accessNetworkState = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                if (readPhoneState && accessFineLocation && writeExternalStorage && accessCoarseLocation && accessNetworkState) {
                    Toast.makeText(context, getString(R.string.you_already_have_the_permission), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.oops_you_just_denied_the_permission), Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //For Android 6.0
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);

                    }
                }
            }
        }
    }

    /**
     * Requests six permissions through the host activity under PERMISSION_REQUEST_CODE. The
     * chooser is not opened afterwards; it opens on a later camera tap once the checks in onClick
     * pass.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Static nested, with a public no-argument constructor so the framework can recreate it. It
     * reaches the fragment only through the static tvDate, date, datenew and pickerTarget.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public DatePickerFragment() {

        }

        /**
         * Opens the picker on the date currently shown in tvDate when it has the d-m-yyyy shape,
         * and on today otherwise. Dates after yesterday cannot be chosen.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            //Click The Button The Calender Will Show In Screen
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DATE);
            final Calendar calendarmax = Calendar.getInstance();
            // Text that fails dateValid is treated as empty, so the parseInt calls below only ever
            // see digit groups.
            String dob = tvDate.getText().toString();
            if (!dateValid(dob)) {
                dob = "";
            }

            if (dob != null && !dob.equals("")) {
                String[] separated = dob.split("-");
                dd = Integer.parseInt(separated[0]);
                mm = Integer.parseInt(separated[1]);
                yy = Integer.parseInt(separated[2]);

                Log.i("fgfd", "year>>" + dd + "mmm>." + mm + "day" + yy + ">>" + dob);
                // The text month is 1-based and DatePickerDialog expects a 0-based month, so
                // '05-07-1990' opens on day 5, month index 6, year 1990.
                mm = mm - 1;
            } else {

                yy = calendar.get(Calendar.YEAR);
                mm = calendar.get(Calendar.MONTH);
                dd = calendar.get(Calendar.DATE);


            }
            // calendarmax becomes yesterday at the current time of day. On the first of a month
            // the day is set to 0, which the lenient Calendar rolls back to the last day of the
            // previous month, for example 1 March becomes the last day of February.
            calendarmax.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE) - 1);
            calendarmax.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendarmax.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            DatePickerDialog datePickerDlg = new DatePickerDialog(getActivity(),
                    this,
                    yy, mm, dd);
            // setMaxDate takes milliseconds, so the picker stops at yesterday and a chosen birth
            // date always lies before today.
            datePickerDlg.getDatePicker().setMaxDate(calendarmax.getTimeInMillis());
            return datePickerDlg;
        }

        /**
         * Builds date as yyyy-MM-dd with zero-padded month and day. month arrives 0-based, so 8
         * becomes '09' and 9 becomes '10'; year 1990, month 6, day 5 gives '1990-07-05'.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            //Selected date will show in text view
            if (month < 9) {
                if (day < 10)
                    date = year + "-" + "0" + (month + 1) + "-" + "0" + day;
                else
                    date = year + "-" + "0" + (month + 1) + "-" + day;
            } else {
                if (day < 10)
                    date = year + "-" + (month + 1) + "-" + "0" + day;
                else
                    date = year + "-" + (month + 1) + "-" + day;
            }

            // Target 1 stores the yyyy-MM-dd form in datenew and shows it in tvDate through
            // Utilities.formateDateShowedit; the submit branch of onClick later replaces datenew
            // with that displayed text.
            switch (pickerTarget) {
                case 1:
                    datenew = date;
                    tvDate.setText(Utilities.formateDateShowedit(date));
                    break;
            }


        }
    }

    /**
     * Parses the reply as UserDTO. A failed result shows the server message in a dialog; a
     * successful one shows it as a toast, copies the returned profile fields into the session user
     * and calls MainActivity.setData. A null response does nothing, and a parse error only prints
     * the stack trace.
     */
    OnTaskCompleted onTaskCompletEditProfile = new OnTaskCompleted() {
        @Override
        public void onTaskCompleted(String response) {
            if (response != null) {
                try {
                    UserDTO model = new Gson().fromJson(response.toString(), UserDTO.class);

                    if (model != null) {
                        if (!model.getSuccess()) {
                            utilities.dialogOK(getActivity(), getResources().getString(R.string.Whoops), model.getMessage(), getString(R.string.ok), false);
                        } else {

                            // Html.fromHtml turns the message markup into styled text, and
                            // concatenating it with an empty string keeps only its characters for
                            // the toast.
                            Toast.makeText(context, "" + Html.fromHtml(model.getMessage()), Toast.LENGTH_LONG).show();

                            UserDTO modelSession = appSession.getUser();
                            modelSession.getResult().setProfile_picture(model.getResult().getProfile_picture());
                            modelSession.getResult().setDob(model.getResult().getId());
                            modelSession.getResult().setFirstName(model.getResult().getFirstName());
                            modelSession.getResult().setLastName(model.getResult().getLastName());
                            modelSession.getResult().setContactNumber(model.getResult().getContactNumber());
                            modelSession.getResult().setEmail(model.getResult().getEmail());
                            modelSession.getResult().setDob(model.getResult().getDob());

                            // The updated user is written back to the session, so setValues and
                            // the host activity read the new values from there.
                            appSession.setUser(modelSession);
                            ((MainActivity)context).setData();

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            s.toString();
        }


    };

}
