/*
 * Shows one product guessed from the pasteboard in a popup and lets the user open it. The
 * constructor stores the guess and inflates the popup_item layout. bindItem then picks a branch
 * from the result's type string, fills the image, title, seller, coupon, cashback and final price
 * views, wires the button to the matching opener, and finally shows the popup. bindItem must run
 * after construction because it looks up views in the inflated content.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavel.R;
import com.tordavel.data.ApiResultPasteboardGuess;
import com.tordavel.data.JingdongItem;
import com.tordavel.data.PinduoduoItem;
import com.tordavel.data.TaobaoItem;
import com.squareup.picasso.Picasso;

import app.jingdong.JingdongLauncher;
import app.jingdong.PinduoduoOpener;
import app.jingdong.TaobaoOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

public final class ApiResultPopup extends BasePopupWindow {
    /**
     * Read only inside bindItem, so a value assigned before that call is the one displayed.
     */
    public ApiResultPasteboardGuess result;

    public ApiResultPopup(@NotNull Context context, @NotNull ApiResultPasteboardGuess apiResultPasteboardGuess) {
        super(context);
        this.result = apiResultPasteboardGuess;
        // Inflating here, before any bindItem call, is what lets the findViewById lookups there
        // find the popup views.
        setContentView(onCreateContentView());
    }

    @NotNull
    public View onCreateContentView() {
        return super.createPopupById(R.layout.popup_item);
    }

    public final void bindItem() {
        // A branch needs both the matching type string and a non-null item; a null or unknown
        // type, or a missing item, skips all three branches.
        if (Intrinsics.areEqual(result.getType(), "taobao") && result.getTaobaoItem() != null) {
            final TaobaoItem item = result.getTaobaoItem();
            // Only this branch appends a suffix to the image URL; the other two load
            // item.getImage() as given.
            Picasso.get().load(item.getImage()+"_310x310.jpg").into((ImageView) findViewById(R.id.popup_item_image), null);
            ((TextView) findViewById(R.id.popup_item_title)).setText(item.getTitle());
            ((TextView) findViewById(R.id.popup_item_seller)).setText(item.getSeller_name());
            // A coupon of zero or less clears the coupon text, while the cashback line below is
            // always set, showing 0.00 when there is none.
            if (item.getCoupon_amount() > 0) {
                ((TextView) findViewById(R.id.popup_item_coupon)).setText("优惠¥" + String.format("%.2f", item.getCoupon_amount()));
            } else {
                ((TextView) findViewById(R.id.popup_item_coupon)).setText("");
            }
            ((TextView) findViewById(R.id.popup_item_cashback)).setText("补贴¥" + String.format("%.2f", item.getCashback_amount()));
            // Final price after coupon and cashback, never below zero
            final float max = Math.max(0f, (item.getPrice() - item.getCoupon_amount()) - item.getCashback_amount());
            ((TextView) findViewById(R.id.popup_item_price)).setText("¥" + String.format("%.2f", max));
            ((TextView) findViewById(R.id.popup_item_price_prompt)).setText("最终到手价");
            ((Button) findViewById(R.id.popup_item_button)).setText("领券购买");
            ((Button) findViewById(R.id.popup_item_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    // openItem receives the popup's context, the whole item and a callback; the
                    // popup is dismissed right after openItem returns, whatever the callback does.
                    TaobaoOpener.Companion.getInstance().openItem(
                            getContext(),
                            item,
                            new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String p1) {
                                    // Shows a long toast; whether and when this runs is decided by
                                    // openItem.
                                    Toast.makeText(getContext(), "请安装淘宝APP！", Toast.LENGTH_LONG).show();
                                    return Unit.INSTANCE;
                                }
                            }
                    );
                    dismiss(true);
                }
            });
        } else if (Intrinsics.areEqual(result.getType(), "jingdong") && result.getJingdongItem() != null) {
            // Same steps as the taobao branch, with JingdongLauncher as opener and its own toast
            // text.
            final JingdongItem item = result.getJingdongItem();
            Picasso.get().load(item.getImage()).into((ImageView) findViewById(R.id.popup_item_image), null);
            ((TextView) findViewById(R.id.popup_item_title)).setText(item.getTitle());
            ((TextView) findViewById(R.id.popup_item_seller)).setText(item.getSeller_name());
            if (item.getCoupon_amount() > 0) {
                ((TextView) findViewById(R.id.popup_item_coupon)).setText("优惠¥" + String.format("%.2f", item.getCoupon_amount()));
            } else {
                ((TextView) findViewById(R.id.popup_item_coupon)).setText("");
            }
            ((TextView) findViewById(R.id.popup_item_cashback)).setText("补贴¥" + String.format("%.2f", item.getCashback_amount()));
            // Example: price 100, coupon 20 and cashback 5 give 75, shown as ¥75.00; price 10 with
            // the same coupon and cashback gives -15, clamped to 0 and shown as ¥0.00.
            final float max = Math.max(0f, (item.getPrice() - item.getCoupon_amount()) - item.getCashback_amount());
            ((TextView) findViewById(R.id.popup_item_price)).setText("¥" + String.format("%.2f", max));
            ((TextView) findViewById(R.id.popup_item_price_prompt)).setText("最终到手价");
            ((Button) findViewById(R.id.popup_item_button)).setText("领券购买");
            ((Button) findViewById(R.id.popup_item_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    JingdongLauncher.Companion.getInstance().openItem(
                            getContext(),
                            item,
                            new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String p1) {
                                    Toast.makeText(getContext(), "请安装京东APP！", Toast.LENGTH_LONG).show();
                                    return Unit.INSTANCE;
                                }
                            }
                    );
                    dismiss(true);
                }
            });
        } else if (Intrinsics.areEqual(result.getType(), "pinduoduo") && result.getPinduoduoItem() != null) {
            // Same steps again for the pinduoduo type, opening through PinduoduoOpener.
            final PinduoduoItem item = result.getPinduoduoItem();
            Picasso.get().load(item.getImage()).into((ImageView) findViewById(R.id.popup_item_image), null);
            ((TextView) findViewById(R.id.popup_item_title)).setText(item.getTitle());
            ((TextView) findViewById(R.id.popup_item_seller)).setText(item.getSeller_name());
            if (item.getCoupon_amount() > 0) {
                ((TextView) findViewById(R.id.popup_item_coupon)).setText("优惠¥" + String.format("%.2f", item.getCoupon_amount()));
            } else {
                ((TextView) findViewById(R.id.popup_item_coupon)).setText("");
            }
            ((TextView) findViewById(R.id.popup_item_cashback)).setText("补贴¥" + String.format("%.2f", item.getCashback_amount()));
            final float max = Math.max(0f, (item.getPrice() - item.getCoupon_amount()) - item.getCashback_amount());
            ((TextView) findViewById(R.id.popup_item_price)).setText("¥" + String.format("%.2f", max));
            ((TextView) findViewById(R.id.popup_item_price_prompt)).setText("最终到手价");
            ((Button) findViewById(R.id.popup_item_button)).setText("领券购买");
            ((Button) findViewById(R.id.popup_item_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    PinduoduoOpener opener = PinduoduoOpener.Companion.getInstance();
                    // getContext() is assigned to an Activity here, so in this popup it returns
                    // the host activity that openItem is given.
                    Activity activity = getContext();
                    opener.openItem(
                            activity,
                            item,
                            new Function1<String, Unit>() {
                                @Override
                                public Unit invoke(String p1) {
                                    Toast.makeText(getContext(), "请安装拼多多APP！", Toast.LENGTH_LONG).show();
                                    return Unit.INSTANCE;
                                }
                            }
                    );
                    // Dismissed with true, as in the other branches, without waiting on the
                    // callback.
                    dismiss(true);
                }
            });
        }
        // Reached on every path, so when no branch matched the popup still appears, with the
        // layout's views left unbound.
        showPopupWindow();
    }

    /**
     * Null-safe equality used by the type checks: two nulls are equal and a null on only one side
     * is not, so a null type never matches.
     */
    private static final class Intrinsics {
        static boolean areEqual(Object first, Object second) {
            return first == null ? second == null : first.equals(second);
        }
    }
}
