/*
 * A popup that sends the stored query text to the "pasteboard/guess" endpoint and turns the parsed
 * answer into a status message and one action button. The constructor inflates the layout, so
 * every findViewById call here depends on it having run first. showQuery fills the query and
 * result views, starts search, then shows the window; search can also be rerun through
 * startSearch. Each run hides the button while the request is out. One of two local callback
 * classes later writes the result and shows the button again with a new listener, or hands a found
 * item to ApiResultPopup and dismisses this popup.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordavel.R;
import com.tordavel.data.ApiResultPasteboardGuess;

import app.jingdong.ApiRequester;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

import unnamed.ViewClickDispatcher;

public final class SearchPopup extends BasePopupWindow {
    /**
     * This text is sent as the "query" field of each request. It is public and not final, so
     * changing it before the next search changes what is searched.
     */
    public String query;
    
    public SearchPopup(Context context, String query) {
        super(context);
        this.query = query;
        // Content must be set here because showQuery, search and both callbacks look up views that
        // exist only after this layout is attached.
        setContentView(onCreateContentView());
    }

    /**
     * Only forwards to search on the given popup; a null popup fails with a NullPointerException.
     */
    public static final void startSearch(SearchPopup popup) {
        popup.search();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_search);
    }

    @Override
    public void onDismiss() {
    }

    public final void showQuery() {
        TextView queryView = findViewById(R.id.popup_search_query);
        queryView.setText(query);
        
        TextView resultView = findViewById(R.id.popup_search_result);
        resultView.setText("");

        // search runs before showPopupWindow, so its searching message has already replaced the
        // cleared text when the window first appears.
        search();

        showPopupWindow();
    }

    public final void search() {
        TextView resultView = findViewById(R.id.popup_search_result);
        resultView.setText("正在搜索...");

        Button buttonView = findViewById(R.id.popup_search_button);
        // The button is hidden while the request is pending so a second overlapping request cannot
        // be started. Every callback outcome except the found case makes it visible again.
        buttonView.setVisibility(View.INVISIBLE);
        
        JSONObject data = new JSONObject();
        try {
            data.put("query", query);
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked so search keeps a plain signature.
            throw new RuntimeException(e);
        }

        // This local class is bound to this popup instance, so findViewById resolves against this
        // popup's layout. It shows the given text unchanged and offers the search again through
        // SearchAgainClickListener.
        final class ShowResultCallback extends Lambda<Unit> implements Function1<String, Unit> {
            public ShowResultCallback() {
                super(1);
            }

            @Override
            public Unit invoke(String message) {
                TextView resultView = findViewById(R.id.popup_search_result);
                resultView.setText(message);
                
                Button buttonView = findViewById(R.id.popup_search_button);
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setText("再次搜索");
                buttonView.setOnClickListener(new SearchAgainClickListener(SearchPopup.this));
                
                return Unit.INSTANCE;
            }
        }

        // Parses the response with Gson and picks exactly one outcome, tested in order: empty
        // type, then each platform type whose item is null, then everything else. For example,
        // type jingdong with a null jingdong item hits the third branch and gets dispatcher code
        // 2. Type jingdong with an item present, or any type string not listed, falls through to
        // the found branch.
        final class ParseResultCallback extends Lambda<Unit> implements Function1<String, Unit> {
            public ParseResultCallback() {
                super(1);
            }

            @Override
            public Unit invoke(String data) {
                try {
                    Gson gson = new Gson();
                    ApiResultPasteboardGuess json = gson.fromJson(data, ApiResultPasteboardGuess.class);

                    handleGuess(json);

                    if (json.getType().length() == 0) {
                        TextView resultView = findViewById(R.id.popup_search_result);
                        resultView.setText("无法识别这个商品！");
                        
                        Button buttonView = findViewById(R.id.popup_search_button);
                        buttonView.setVisibility(View.VISIBLE);
                        buttonView.setText("关闭");
                        // Each outcome passes a distinct code from 0 to 4, together with this
                        // popup, to ViewClickDispatcher, which decides what the click does.
                        buttonView.setOnClickListener(new ViewClickDispatcher(0, SearchPopup.this));

                    } else if (json.getType().equals("taobao") && json.getTaobaoItem() == null) {
                        TextView resultView = findViewById(R.id.popup_search_result);
                        resultView.setText("这个商品没有任何优惠券和补贴！");
                        
                        Button buttonView = findViewById(R.id.popup_search_button);
                        buttonView.setVisibility(View.VISIBLE);
                        buttonView.setText("请直接购买");
                        buttonView.setOnClickListener(new ViewClickDispatcher(1, SearchPopup.this));

                    } else if (json.getType().equals("jingdong") && json.getJingdongItem() == null) {
                        TextView resultView = findViewById(R.id.popup_search_result);
                        resultView.setText("这个商品没有任何优惠券和补贴！");
                        
                        Button buttonView = findViewById(R.id.popup_search_button);
                        buttonView.setVisibility(View.VISIBLE);
                        buttonView.setText("请直接购买");
                        buttonView.setOnClickListener(new ViewClickDispatcher(2, SearchPopup.this));

                    } else if (json.getType().equals("pinduoduo") && json.getPinduoduoItem() == null) {
                        TextView resultView = findViewById(R.id.popup_search_result);
                        resultView.setText("这个商品没有任何优惠券和补贴！");
                        
                        Button buttonView = findViewById(R.id.popup_search_button);
                        buttonView.setVisibility(View.VISIBLE);
                        buttonView.setText("请直接购买");
                        buttonView.setOnClickListener(new ViewClickDispatcher(3, SearchPopup.this));

                    } else {
                        TextView resultView = findViewById(R.id.popup_search_result);
                        resultView.setText("找到啦！");
                        
                        // getContext supplies the Activity that the result popup is built on.
                        Activity context = getContext();
                        final ApiResultPopup popup = new ApiResultPopup(context, json);
                        popup.bindItem();

                        // This popup is dismissed after bindItem so the result popup takes over.
                        // The button stays hidden on this path.
                        dismiss(true);
                    }
                } catch (JsonSyntaxException e) {
                    TextView resultView = findViewById(R.id.popup_search_result);
                    resultView.setText("API的JSON格式错误");
                    
                    Button buttonView = findViewById(R.id.popup_search_button);
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText("再次搜索");
                    buttonView.setOnClickListener(new ViewClickDispatcher(4, SearchPopup.this));
                }
                return Unit.INSTANCE;
            }
        }

        ApiRequester api = new ApiRequester();
        // Both callbacks are handed to the requester, and the requester decides which of them runs
        // for a given response.
        api.post("pasteboard/guess", data, new ShowResultCallback(), new ParseResultCallback());
    }

    public final void handleGuess(final ApiResultPasteboardGuess json) {

    }
}
