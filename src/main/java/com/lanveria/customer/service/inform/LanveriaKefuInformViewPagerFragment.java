/*
 * A page of the report screen that shows either a report form (position 0) or the history of past
 * reports and their replies (position 1). On the form page, every field change runs
 * refreshSubmitButton, which validates the fields, copies them into informRequest and stores that
 * as a draft through InformDraftStore; initInformView restores the draft when the view is created.
 * A picked picture goes from the gallery result (request code 99) through loadPickedImage and
 * uploadScreenshot to the server; the returned URL is kept in selectedPictures and the local URI
 * in uploadedPictures. Submit builds a fresh InformRequest from the fields and that URL; on
 * success it clears the form and draft and switches the host to tab 1. The history page fetches
 * records, records their unread state in the host's store, sorts them and fills an expandable
 * list. The host activity must be a LanveriaKefuInformActivity, since both pages cast
 * getActivity() to it.
 */
package com.lanveria.customer.service.inform;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.domain.InformRecord;
import com.lanveria.customer.service.domain.InformRequest;
import com.lanveria.customer.service.adapter.InformAdapter;
import com.lanveria.customer.service.model.InformChildItem;
import com.lanveria.customer.service.model.InformGroupItem;
import com.lanveria.customer.service.complain.ComplainDateDialog;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.BitmapSampler;
import com.lanveria.customer.service.utils.ComplainService;
import com.lanveria.customer.service.utils.ComplainStore;
import com.lanveria.customer.service.utils.ConfigUtils;
import com.lanveria.customer.service.utils.ImageCompressor;
import com.lanveria.customer.service.utils.InformDraftStore;
import com.lanveria.customer.service.utils.PermissionHelper;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that taps on the type and time fields open pickers, and
 * InputListener so that the validated item layouts ask validateInput whether text is acceptable
 * and report changes through onInputChanged.
 */
public class LanveriaKefuInformViewPagerFragment extends Fragment implements View.OnTouchListener, LanveriaValiditedItemLayout.InputListener {
    /**
     * Read from the arguments in onCreate; onCreateView inflates the form for 0 and the history
     * list for 1.
     */
    private int position = 0;
    private View informView;
    private LanveriaValiditedItemLayout idValueItem;
    private LanveriaValiditedItemLayout typeItem;
    private LanveriaValiditedItemLayout timeItem;
    /**
     * Holds at most one entry, the server URL of the uploaded picture, because setSelectedPicture
     * clears the list before adding. It is created only on the form page, so it stays null on the
     * history page.
     */
    private List<String> selectedPictures = null;
    /**
     * Local content URIs, one appended by each successful showPicturePreview; it is emptied only
     * by clearForm and is stored in the draft as report_pics.
     */
    private List<String> uploadedPictures = null;
    private RelativeLayout screenshotPictureLayout;
    private EditText contentEdit;
    private RelativeLayout screenshotLayout;
    private ImageButton pickPictureButton;
    private ImageView pictureView;
    private Button submitButton;
    private String localPictureUri;
    private String remotePictureUrl;
    /**
     * Draft snapshot written by validateAndSaveForm and serialized to InformDraftStore; submit
     * does not send it but builds its own request. clearForm replaces it.
     */
    private InformRequest informRequest;
    private View responseView;
    private ExpandableListView informListView = null;
    private InformAdapter adapter;
    /**
     * Static, so every instance shares it. Whichever newInstance call ran last sets it; the history
     * adapter uses it only when the arguments carry no type.
     */
    private static int adapterType;
    private ComplainService serverApi;
    private TextView pickPictureTip;
    /**
     * Minute precision; the date dialog writes with this pattern and validateInput parses with it,
     * so dialog-produced text always parses back.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Position and type both go into the arguments bundle; type is also kept in the static field.
     */
    public static LanveriaKefuInformViewPagerFragment newInstance(int position, int type) {
        LanveriaKefuInformViewPagerFragment f = new LanveriaKefuInformViewPagerFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("type", type);
        adapterType = type;
        f.setArguments(args);
        return f;
    }

    /**
     * Used when PermissionHelper.isSupported() is true, with no permission request; it picks from
     * the external images collection. It shares request code 99 with the permission path, so
     * onActivityResult handles both the same way.
     */
    private void openGallery() {
        Log.d("service_kefu", "showPictureForQ ");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 99);
    }

    /**
     * The picker starts only when PermissionHelper.request returns true; otherwise the same method
     * is called again from onRequestPermissionsResult once the permission is granted. If no app
     * can handle ACTION_PICK, nothing happens.
     */
    private void pickPictureWithPermission() {
        if (PermissionHelper.request(getActivity(), LanveriaKefuInformViewPagerFragment.this,
                Manifest.permission.READ_EXTERNAL_STORAGE, 99)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, 99);
            }
        }
    }

    /**
     * On the isSupported path the image is compressed asynchronously and the result is posted to
     * the UI thread; it is dropped if the fragment is no longer attached. The other path converts
     * the URI to a file synchronously with BitmapSampler.
     */
    private void loadPickedImage(Uri uri) {
        if (PermissionHelper.isSupported()) {
            ImageCompressor.compress(getContext(), uri, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(final File file) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadScreenshot(uri, file);
                        }
                    });
                }
            });
        } else {
            uploadScreenshot(uri, BitmapSampler.toFile(getContext(), uri));
        }
    }

    /**
     * Both the pick button and the preview image reopen the picker, so tapping the preview
     * replaces the picture. The submit branch reads the current fields again rather than using the
     * informRequest draft.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.lanveria_kefu_id_pick_picture_btn || viewId == R.id.lanveria_kefu_id_picture_show) {
                if (PermissionHelper.isSupported()) {
                    openGallery();
                } else {
                    pickPictureWithPermission();
                }
            } else if (viewId == R.id.lanveria_kefu_id_inform_submit) {
                InformRequest submitDomain = new InformRequest();
                // A tablet sends the time as report data with an empty mid; a phone sends the id
                // as mid with empty report data. The same split decides which field is shown and
                // validated.
                if (ConfigUtils.isTablet(getActivity())) {
                    submitDomain.setReportMid("");
                    submitDomain.setReportData(timeItem.getText().toString());
                } else {
                    submitDomain.setReportMid(idValueItem.getText().toString());
                    submitDomain.setReportData("");
                }

                // The type travels as the numeric value that InformType maps from the visible
                // label.
                InformType type = InformType.fromLabel(typeItem.getEidtText().getText().toString());


                submitDomain.setReportType(type.getValue());

                submitDomain.setReportContent(contentEdit.getText().toString());
                // selectedPictures has zero or one URL, so report_tmp_pics is either an empty JSON
                // array or an array with one URL.
                JSONArray jsonArr = new JSONArray(selectedPictures);
                submitDomain.setReportTmpPics(jsonArr.toString());
                submitInform(submitDomain);
            }
        }
    };

    /**
     * Requests history with arguments 0 and 50. When isLed is true, the unread count is not pushed
     * to the activity, because the page-selected path sets it to 0 itself.
     */
    private void loadInformHistory(final boolean isLed) {
        serverApi.fetchInformHistory(0, 50, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("MenuFragment", "obtainUserInformHistroy failed.");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Object response) {
                parseHistory((String) response);
            }

            private void parseHistory(String response) {
                // The callback can arrive after the fragment is detached; everything below needs
                // the activity for the tablet check and the store.
                if (getActivity() == null) {
                    Log.d("MenuFragment", "------------requireData activity is null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonAll = new JSONObject(response);
                        // A missing code defaults to -1, so only an explicit 0 is accepted.
                        int code = jsonAll.optInt("code", -1);
                        if (code == 0) {
                            JSONArray data = jsonAll.optJSONArray("data");
                            if (data != null && getActivity() != null) {
                                // The adapter is cleared before parsing, so a successful reply
                                // with an empty data array leaves the list empty.
                                adapter.clear();//清除适配器数据
                                int lenght = data.length();
                                if (lenght > 0) {
                                    List<InformRecord> list = new LinkedList<>();
                                    List<Pair<Integer, String>> replys = new ArrayList<>();
                                    for (int i = 0; i < lenght; i++) {
                                        try {
                                            JSONObject obj = data.optJSONObject(i);
                                            String gid = obj.optString("gid");
                                            String clientID = obj.optString("client_id");
                                            String id = obj.optString("gid");
                                            int reply_id = obj.optInt("id");
                                            String reply_mid = obj.optString("report_mid");
                                            String reply_data = obj.optString("report_data");
                                            int reply_type = obj.optInt("report_type");
                                            String reply_content = obj.optString("report_content");
                                            String reply_pics = obj.optString("report_pics");
                                            long reply_clock = obj.optLong("clock");
                                            String reply = obj.optString("reply");
                                            // Every (id, reply) pair is collected for
                                            // store.saveAll, which returns the unread count shown
                                            // on the tab.
                                            replys.add(new Pair(reply_id, reply));
                                            // saveOne reports whether this particular reply is
                                            // unread, and that flag becomes the record's unread
                                            // marker in the list.
                                            boolean isUnread = ((LanveriaKefuInformActivity) getActivity())
                                                    .getStore().saveOne(ComplainStore.MessageCategory.INFORM, String.valueOf(reply_id), reply, 0);

                                            //平板投诉、举报数据解析
                                            if (ConfigUtils.isTablet(getActivity())) {
                                                // On a tablet the mid is replaced by the part of
                                                // report_data before the first space, e.g. "12 34"
                                                // gives "12"; with no space, the server's report_mid
                                                // stays.
                                                if (!TextUtils.isEmpty(reply_data)) {
                                                    String time = reply_data.trim();
                                                    int startIndex = time.indexOf(" ");
                                                    if (startIndex != -1) {
                                                        reply_mid = time.substring(0, startIndex);
                                                    }
                                                }
                                            }

                                            // The numeric report_type is turned back into its
                                            // label with InformType.fromValue(...).toString().
                                            InformRecord item = new InformRecord.Builder(gid, clientID, id)
                                                    .setId(reply_id)
                                                    .setMid(reply_mid)
                                                    .setType(InformType.fromValue(reply_type).toString())
                                                    .setContent(reply_content)
                                                    .setPics(reply_pics)
                                                    .setClock(reply_clock)
                                                    .setReply(reply)
                                                    .setUnread(isUnread)
                                                    .build();
                                            list.add(item);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ComplainStore store = ((LanveriaKefuInformActivity) getActivity()).getStore();
                                    int unreadCount = store.saveAll(ComplainStore.MessageCategory.INFORM, replys);

                                    // Descending order of the numeric id, so the record with the
                                    // highest id comes first.
                                    Collections.sort(list, new Comparator<InformRecord>() {
                                        @Override
                                        public int compare(InformRecord lhs, InformRecord rhs) {
                                            Integer lId = lhs.getId();
                                            Integer rId = rhs.getId();
                                            return rId.compareTo(lId);
                                        }
                                    });

                                    // The list can be empty here only when every record threw
                                    // during parsing.
                                    if (list.size() == 0) {
                                        Log.d("MenuFragment", "--------obtainInform history size is zero");
                                        return;
                                    }
                                    Log.d("MenuFragment", "lastCount : data.length()：" + data.length() + ";unreadadbleNums=" + unreadCount);
                                    if (!isLed) ((LanveriaKefuInformActivity) getActivity()).setUnreadCount(unreadCount);
                                    showInformHistory(list);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the form views and wires the listeners, then restores the saved draft. The restore
     * calls setText on the fields, which fires those listeners and so runs validateAndSaveForm.
     */
    private void initInformView() {
        View lanveria_inform_item = informView.findViewById(R.id.lanveria_kefu_inform_item);
        idValueItem = (LanveriaValiditedItemLayout) lanveria_inform_item.findViewById(R.id.lanveria_kefu_id_inform_id_value);
        typeItem = (LanveriaValiditedItemLayout) lanveria_inform_item.findViewById(R.id.lanveria_kefu_id_inform_type_select_layout);
        timeItem = (LanveriaValiditedItemLayout) lanveria_inform_item.findViewById(R.id.lanveria_kefu_id_inform_time_value);
        screenshotPictureLayout = (RelativeLayout) informView.findViewById(R.id.lanveria_kefu_id_screenshot_picture);
        contentEdit = (EditText) informView.findViewById(R.id.lanveria_kefu_id_inform_content);
        screenshotLayout = (RelativeLayout) informView.findViewById(R.id.lanveria_kefu_id_screenshot);
        pickPictureButton = (ImageButton) informView.findViewById(R.id.lanveria_kefu_id_pick_picture_btn);
        pictureView = (ImageView) informView.findViewById(R.id.lanveria_kefu_id_picture_show);
        submitButton = (Button) informView.findViewById(R.id.lanveria_kefu_id_inform_submit);
        pickPictureTip = (TextView) informView.findViewById(R.id.lanveria_kefu_id_pick_picture_tip);

        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        pickPictureTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        pickPictureButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        pictureView.setOnClickListener(clickListener);
        idValueItem.setInputListener(this);
        // The touch listeners go on the inner edit texts; onTouch compares against those inner ids
        // to pick the dialog.
        typeItem.getEidtText().setOnTouchListener(this);
        timeItem.setInputListener(this);
        timeItem.getEidtText().setOnTouchListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitButton();
            }
        });

        // Tablets hide the picture tip.
        try {
            if (ConfigUtils.isTablet(getActivity())) {
                pickPictureTip.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before the draft restore below, because the setText calls fire the listeners
        // that write into it.
        informRequest = new InformRequest();
        String history = InformDraftStore.load(getActivity());
        Log.d("MenuFragment", "-------inform---reset value is history:" + history);
        if (!TextUtils.isEmpty(history)) {
            try {
                JSONObject json = new JSONObject(history);
                String report_mid = json.optString("report_mid");
                String report_data = json.optString("report_data");
                // optInt gives 0 when report_type is missing, and that 0 goes through
                // InformType.fromValue.
                int report_type = json.optInt("report_type");
                String report_content = json.optString("report_content");
                String report_pics = json.optString("report_pics");
                String report_tmp_pics = json.optString("report_tmp_pics");

                idValueItem.setEditText(report_mid);
                timeItem.setEditText(report_data);
                InformType type = InformType.fromValue(report_type);
                // For OTHER the label is only set as a hint, so the type field's text stays empty.
                if (type == InformType.OTHER) {
                    typeItem.getEidtText().setHint(type.toString());
                } else {
                    typeItem.setEditText(type.toString());
                }
                contentEdit.setText(report_content);
                // Each local picture (report_pics) is parsed as a URI and previewed only if
                // BitmapSampler turns it into an existing file; report_tmp_pics holds the uploaded
                // picture that submit sends.
                if (!TextUtils.isEmpty(report_pics)) {
                    // report_pics holds local URIs that are previewed again; report_tmp_pics holds
                    // the uploaded URL that submit sends.
                    JSONArray pics = new JSONArray(report_pics);
                    int count = pics.length();
                    screenshotLayout.setVisibility(View.GONE);
                    screenshotPictureLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < count; i++) {
                        String uriString = pics.getString(i);
                        Uri uri = Uri.parse(uriString);
                        File file = BitmapSampler.toFile(getContext(), uri);

                        if (file != null && file.exists()) {
                            showPicturePreview(uri, file);
                            // optString(0) gives an empty string when the array is empty, and
                            // setSelectedPicture ignores empty values.
                            setSelectedPicture(new JSONArray(report_tmp_pics).optString(0));
                        } else {
                            // Once any entry has no existing file, the picker placeholder is shown
                            // again, and later successful entries do not hide it.
                            screenshotLayout.setVisibility(View.VISIBLE);
                            screenshotPictureLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    screenshotLayout.setVisibility(View.VISIBLE);
                    screenshotPictureLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A malformed draft falls back to the no-picture state; fields already set before
                // the exception keep their restored values.
                screenshotLayout.setVisibility(View.VISIBLE);
                screenshotPictureLayout.setVisibility(View.GONE);
                Log.d("MenuFragment", "-----inform-----reset value is error:" + e.getMessage());
            }
        }
        // Also covers the no-draft case, so the button starts disabled until the fields are valid.
        refreshSubmitButton();
    }

    /**
     * With no file or no service, only the placeholder icon is loaded into the preview and nothing
     * is uploaded. Otherwise a non-cancelable progress dialog covers the asynchronous upload while
     * the local preview is shown at once.
     */
    private void uploadScreenshot(final Uri uri, File file) {
        if (file == null || !file.exists() || serverApi == null) {
            Picasso.with(getActivity()).load(R.drawable.lanveria_kefu_panel_pic_icon).into(pictureView);
            return;
        }
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                getActivity().getResources().getString(R.string.lanveria_kefu_submiting),
                true, false);
        serverApi.uploadPicture(file, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Log.e("MenuFragment", "uploadAppointImage onError:" + e);
                // Cleared before the attachment check, so a failed upload leaves no URL for submit
                // even when the fragment is detached.
                selectedPictures.clear();
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                String message = getActivity().getResources().getString(R.string.lanveria_kefu_inform_upload_picture_failed);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                screenshotLayout.setVisibility(View.VISIBLE);
                screenshotPictureLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object response) {
                handleUploadResponse((String) response);
            }

            private void handleUploadResponse(String response) {
                Log.e("MenuFragment", "uploadAppointImage onResponse:" + response);
                if (getActivity() == null) {
                    Log.d("MenuFragment", "------------uploadInformPicture activity is null");
                    return;
                }
                progressDialog.dismiss();
                try {
                    JSONObject all = new JSONObject(response);
                    int code = all.optInt("code", -1);
                    String desc = all.optString("desc");
                    // Success needs code 0 and a non-empty file path; the URL is FILE_UPLOAD_HOST
                    // followed by that path, e.g. the host plus "a/b.jpg".
                    if (code == 0) {
                        String fileShortPath = all.optString("file");
                        Log.d("MenuFragment", "uploadAppointImage onResponse desc:" + desc + ";fileShortPath=" + fileShortPath);
                        if (!TextUtils.isEmpty(fileShortPath)) {
                            // The URL is stored before refreshSubmitButton so that the draft saved
                            // there already holds it.
                            String fileBaseUrl = Constant.FILE_UPLOAD_HOST + fileShortPath;
                            setRemotePictureUrl(fileBaseUrl);
                            setSelectedPicture(fileBaseUrl);
                            refreshSubmitButton();
                            return;
                        } else {
                            Log.e("MenuFragment", "uploadAppointImage filename is empty:");
                        }
                    } else {
                        Log.e("MenuFragment", "uploadAppointImage return code :" + code);
                    }

                    //refresh error
                    onError(null, null);
                } catch (JSONException e) {
                    Log.e("MenuFragment", "uploadAppointImage onError:" + e.getMessage());
                    progressDialog.dismiss();
                    String message = getActivity().getResources().getString(R.string.lanveria_kefu_inform_upload_picture_failed);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                    //refresh error
                    onError(null, null);
                }
            }
        });
        // Runs right after the upload starts, not after it finishes, so the preview and local URI
        // are recorded even if the upload later fails.
        showPicturePreview(uri, file);
    }

    /**
     * The adapter type comes from this fragment's arguments, and the static field is used only
     * when the key is absent. History loads at once with isLed false, so the activity receives the
     * unread count.
     */
    private void initResponseList() {
        informListView = (ExpandableListView) responseView.findViewById(R.id.lanveria_kefu_id_inform_listview);
        informListView.setEmptyView(responseView.findViewById(R.id.layout_show_upfloor));
        informListView.setGroupIndicator(null);

        adapter = new InformAdapter(getActivity(), null, null, getArguments().getInt("type", adapterType));
        informListView.setAdapter(adapter);

        loadInformHistory(false);
        ((LanveriaKefuInformActivity) getActivity()).setPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    ((LanveriaKefuInformActivity) getActivity()).switchTo((LanveriaKefuInformActivity) getActivity(), false);
                    boolean hasMore = ((LanveriaKefuInformActivity) getActivity()).hasMoreInform();
                    if (hasMore) {
                        loadInformHistory(true);
                        ((LanveriaKefuInformActivity) getActivity()).setNeedRefresh(false);
                    }
                    ((LanveriaKefuInformActivity) getActivity()).setUnreadCount(0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Returning false keeps the list's default expand and collapse behaviour; this listener
        // only clears the unread marker.
        informListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Each group has a single child, and that child's id and reply are the key the
                // store marks as read.
                InformChildItem child = (InformChildItem) adapter.getChild(groupPosition, 0);
                InformGroupItem group = (InformGroupItem) adapter.getGroup(groupPosition);
                if (group.isUnread()) {
                    group.setUnread(false);
                    ((LanveriaKefuInformActivity) getActivity()).getStore()
                            .markRead(ComplainStore.MessageCategory.INFORM, child.getId(), child.getReply(), 0);
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The preview layout is shown before the image loads; if data is null it stays visible without
     * a newly loaded picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MenuFragment", "onActivityResult ---------requestCode=" + requestCode);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            screenshotLayout.setVisibility(View.GONE);
            screenshotPictureLayout.setVisibility(View.VISIBLE);
            if (data != null) {
                loadPickedImage(data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverApi = new ComplainService(getActivity());
        // Requires the arguments bundle set by newInstance; without it getInt would be called on
        // null.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) {
            Log.d("MenuFragment", "inform onCreateView view is null=");
            return null;
        }

        switch (position) {
            case 0:
                informView = inflater.inflate(R.layout.lanveria_kefu_ready_inform, null);
                // The lists must exist before initInformView, because the draft restore records
                // pictures into them.
                selectedPictures = new ArrayList<String>();
                uploadedPictures = new ArrayList<String>();
                initInformView();
                //是否是平板
                if (ConfigUtils.isTablet(getActivity())) {
                    // Mirrors the submit and validation split: tablets use the time field, phones
                    // use the id field.
                    idValueItem.setVisibility(View.GONE);
                    timeItem.setVisibility(View.VISIBLE);
                } else {
                    idValueItem.setVisibility(View.VISIBLE);
                    timeItem.setVisibility(View.GONE);
                }
                return informView;
            case 1:
                responseView = inflater.inflate(R.layout.lanveria_kefu_response_listview, null);
                initResponseList();
                return responseView;
        }
        // Positions other than 0 and 1 fall through to returning informView.
        return informView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a grant retries the picker.
        if (requestCode == 99 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPictureWithPermission();
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Reacts only on ACTION_UP so that one tap opens one dialog, and returns false so the edit
        // text still handles the touch itself.
        if (arg1.getAction() == MotionEvent.ACTION_UP) {
            int id = arg0.getId();
            if (id == R.id.lanveria_kefu_id_inform_type_value) {
                InformTypeDialog typeDialog = new InformTypeDialog(getActivity(), new InformTypeDialog.TypeSelectListener() {
                    @Override
                    public void onTypeSelected(String type) {
                        Log.i("MenuFragment", "getType=" + type);
                        typeItem.getEidtText().setText(type);
                        refreshSubmitButton();
                    }
                });
                typeDialog.show();
            } else if (id == R.id.lanveria_kefu_inform_et_stolen_date){
                ComplainDateDialog typeDialog = new ComplainDateDialog(getActivity(), new ComplainDateDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Written with timeFormat so that validateInput can parse the value back.
                        timeItem.setEditText(timeFormat.format(date));
                    }
                });
                typeDialog.show();
            }
        }
        return false;
    }

    /**
     * The enabled state and the background change together, giving the disabled look whenever
     * validation fails.
     */
    public void refreshSubmitButton() {
        if (validateAndSaveForm()) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
        }
    }

    /**
     * Returns true only when content is non-empty and every required field is valid. Fields that
     * pass are copied into informRequest, and the draft is saved whenever anything passed. For
     * example, on a phone with a valid type, id "abc" and content "x", the result is false, but
     * the type and content are still saved to the draft.
     */
    private boolean validateAndSaveForm() {
        boolean ok = true;
        boolean onVal = false;
        // the form only counts as valid once some content has been entered
        boolean valid = false;

        if (!typeItem.isInputValid()) {
            ok = false;
        } else {
            informRequest.setReportType(InformType.fromLabel(typeItem.getText().toString()).getValue());
            onVal = true;
        }
        //是否是平板
        if (!ConfigUtils.isTablet(getActivity())) {
            if (!idValueItem.isInputValid()) {
                ok = false;
            } else {
                informRequest.setReportMid(idValueItem.getText().toString());
                onVal = true;
            }

            // Phone only: isChange is true when the chosen type equals the activity's selected
            // type, and in that case a picture must be shown. getSelectedType must not return null
            // here.
            String savedType = ((LanveriaKefuInformActivity) getActivity()).getSelectedType();
            String selectedType = typeItem.getText().toString();
            boolean isChange = savedType.equals(selectedType);
            int pciStatus = screenshotPictureLayout.getVisibility();
            if (isChange && pciStatus != View.VISIBLE) {
                ok = false;
            }
        } else {
            if (timeItem.isInputValid()) {
                informRequest.setReportData(timeItem.getText());
                onVal = true;
            } else {
                ok = false;
            }
        }

        // Pictures count only while the preview layout is visible, so a failed upload that shows
        // the placeholder again removes them from the draft.
        if (screenshotPictureLayout.getVisibility() == View.VISIBLE) {
            informRequest.setReportPics(new JSONArray(uploadedPictures).toString());
            informRequest.setReportTmpPics(new JSONArray(selectedPictures).toString());
            onVal = true;
        }
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            informRequest.setReportContent(contentEdit.getText().toString());
            // valid takes ok only here, so empty content keeps the form invalid whatever the other
            // fields hold.
            valid = ok;
            onVal = true;
        }

        // Without an attached activity nothing is saved, though informRequest has still been
        // updated.
        if (onVal && getActivity() != null) {
            InformDraftStore.save(getActivity(), informRequest.toString());
        }
        return valid;
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), then asks Picasso for the size divided by
     * the sample size computed for a 300 by 300 target. For example, 1200 by 900 with a sample
     * size of 4 gives 300 by 225. Caching is off, so picking the same URI again reloads it. The
     * URI is recorded only when the stream opens; a FileNotFoundException leaves the preview and
     * the lists unchanged.
     */
    public void showPicturePreview(Uri uri, File file) {
        InputStream in = null;
        try {
            ContentResolver resolver = getActivity().getContentResolver();
            in = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            final int TARGET_WIDTH = 300;
            final int TARGET_HEIGHT = 300;
            int scale = BitmapSampler.calculateSampleSize(options, TARGET_WIDTH, TARGET_HEIGHT);

            int rotation = 0;
            // The rotation comes from the file path, not from the URI.
            rotation = BitmapSampler.readRotation(file.getAbsolutePath());

            Picasso.with(getActivity())
                    .load(uri)
                    .placeholder(R.drawable.lanveria_kefu_panel_pic_icon)
                    .resize(options.outWidth / scale, options.outHeight / scale)
                    .rotate(rotation)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(pictureView);
            setLocalPictureUri(uri.toString());
            addUploadedPicture(uri.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every validated item change goes back through the full validation and draft save.
     */
    @Override
    public void onInputChanged(Editable s) {
        refreshSubmitButton();
    }

    /**
     * On a tablet the time must parse with timeFormat and must not be later than now; equal to now
     * is accepted. The id must parse as a long, so "12a" fails and "-5" passes; that check reads
     * idValueItem itself rather than input. Any other field passes.
     */
    @Override
    public boolean validateInput(int viewId, String input) {
        //是否是平板
        if (ConfigUtils.isTablet(getActivity()) && (viewId == R.id.lanveria_kefu_id_inform_time_value)) {
            try {
                Date inputDate = timeFormat.parse(input);
                Date nowDate = new Date();
                if (nowDate.before(inputDate)) {
                    return false;
                }
            } catch (ParseException e) {
                return false;
            }
        } else if (viewId == R.id.lanveria_kefu_id_inform_id_value) {
            try {
                long mid = Long.parseLong(idValueItem.getText());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when serverApi is null. The progress dialog cannot be cancelled by the user and
     * is dismissed in both callbacks.
     */
    protected void submitInform(InformRequest domain) {
        Log.d("MenuFragment", "submitUserInformData domain=" + domain);
        if (serverApi != null) {
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                    getString(R.string.lanveria_kefu_submiting), true, false);
            serverApi.submitInform(domain, new StringCallback() {
                @Override
                public void onResponse(Object response) {
                    handleSubmitResponse((String) response);
                }

                private void handleSubmitResponse(String response) {
                    Log.d("MenuFragment", "submitUserInform onResponse:" + response);
                    progressDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt("code", -1);
                        String desc = json.optString("desc", "");
                        // A non-zero code only dismisses the dialog: no toast is shown and the
                        // form is kept. Exceptions, including unparsable JSON, show the failure
                        // toast.
                        if (code == 0) {
                            Log.d("MenuFragment", "submitUserInform success desc=" + desc);
                            // The form is cleared before the attachment check, so a success still
                            // empties the fields and the draft even after detach; the activity is
                            // then told to refresh and switches to the history tab.
                            clearForm();
                            if (getActivity() == null) {
                                return;
                            }
                            ((LanveriaKefuInformActivity) getActivity()).setNeedRefresh(true);
                            ((LanveriaKefuInformActivity) getActivity()).setTab(1);
                        }
                    } catch (Exception e) {
                        Log.e("MenuFragment", "submitUserInformData onError:" + e.getMessage());
                        String message = getActivity().getResources().getString(R.string.lanveria_kefu_inform_submit_failed);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.d("MenuFragment", "submitUserAppeal onError:" + e);
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    String message = getActivity().getResources().getString(R.string.lanveria_kefu_inform_submit_failed);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }, getActivity());
        }
    }

    /**
     * The time field is left as it is. The empty draft string is treated
     * as "no draft" on the next initInformView.
     */
    private void clearForm() {
        idValueItem.setEditText("");
        typeItem.setEditText("");
        submitButton.setEnabled(false);

        // Clearing the text fires afterTextChanged, which can save a new draft while the picture
        // state is still set.
        contentEdit.setText("");
        submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
        screenshotLayout.setVisibility(View.VISIBLE);
        screenshotPictureLayout.setVisibility(View.GONE);
        selectedPictures.clear();
        uploadedPictures.clear();
        informRequest = new InformRequest();
        if (getActivity() != null) {
            Log.d("MenuFragment", "----------clearState inform history:");
            // Must stay last: it overwrites any draft saved by listeners fired while the fields
            // above were being cleared.
            InformDraftStore.save(getActivity(), "");
        }
    }

    public void setRemotePictureUrl(String remotePictureUrl) {
        this.remotePictureUrl = remotePictureUrl;
    }

    /**
     * Builds one group and one child per record in list order, so group and child indices match.
     * An empty reply is replaced by the default reply string.
     */
    public void showInformHistory(List<InformRecord> list) {
        List<InformGroupItem> resultsGroup = new ArrayList<>();
        List<InformChildItem> resultsChild = new ArrayList<>();
        for (InformRecord obj : list) {
            InformGroupItem group = new InformGroupItem();
            InformChildItem child = new InformChildItem();
            group.setGid(obj.getGid());
            child.setId(obj.getId() + "");
            child.setGid(obj.getGid());
            child.setContent(obj.getContent());
            child.setMid(obj.getMid());

            String reply = obj.getReply();
            if (TextUtils.isEmpty(reply)) {
                reply = getString(R.string.lanveria_kefy_mqtt_menu_replay_default);
            }
            child.setReply(reply);
            if (!TextUtils.isEmpty(obj.getType() + "")) {
                group.setType(obj.getType());
            }
            group.setUnread(obj.isUnread());
            resultsGroup.add(group);
            resultsChild.add(child);
        }
        adapter.setData(resultsGroup, resultsChild, false);
    }

    public void setLocalPictureUri(String localPictureUri) {
        this.localPictureUri = localPictureUri;
    }

    /**
     * Replaces rather than appends, keeping one URL at most; null or empty values, and a null list
     * on the history page, are ignored.
     */
    public void setSelectedPicture(String picture) {
        if (selectedPictures != null && !TextUtils.isEmpty(picture)) {
            selectedPictures.clear();
            selectedPictures.add(picture);
        }
    }

    /**
     * Appends without clearing, so each preview adds another URI; null or empty values and a null
     * list are ignored.
     */
    public void addUploadedPicture(String picture) {
        if (uploadedPictures != null && !TextUtils.isEmpty(picture)) {
            uploadedPictures.add(picture);
        }
    }
}
