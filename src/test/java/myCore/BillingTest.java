package myCore;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 4: buying from the page; the purchase handling is driven by a test's own BillingClient. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
  static final String PAID = "OnAppPaid('my.ai.mind.map','googleplay',";

  static BillingResult rs(int code) {
    return BillingResult.newBuilder().setResponseCode(code).build();
  }

  static Purchase purchase(String productId, boolean acknowledged) throws Exception {
    return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"tok\",\"purchaseState\":1,\"acknowledged\":"
        + acknowledged + "}", "sig");
  }

  /** The launched app with a test's own billing client whose consume and acknowledge answer ackCode. */
  static MainActivity withClient(int ackCode) throws Exception {
    MainActivity a = Launch.main();
    a.mBillingClient = mock(BillingClient.class);
    doAnswer(i -> { ((ConsumeResponseListener) i.getArgument(1)).onConsumeResponse(rs(ackCode), "tok"); return null; })
        .when(a.mBillingClient).consumeAsync(any(), any());
    doAnswer(i -> { ((AcknowledgePurchaseResponseListener) i.getArgument(1)).onAcknowledgePurchaseResponse(rs(ackCode)); return null; })
        .when(a.mBillingClient).acknowledgePurchase(any(), any());
    return a;
  }

  static String paid(Purchase p) {
    return PAID + "0,{\"orderSignature\":`sig`,\"orderText\":`" + p.getOriginalJson() + "`})";
  }

  static String update(MainActivity a, int code, Purchase... purchases) {
    a.purchasesUpdatedListener.onPurchasesUpdated(rs(code), purchases.length == 0 ? null : Arrays.asList(purchases));
    Launch.idle(0);
    return Launch.js(a);
  }

  @Test
  public void withoutPlayTheAppAnswersUnpaid() throws Exception {
    MainActivity a = Launch.main();
    assertNull(a.mBillingClient);
    Launch.fromPage(() -> Launch.bridge(a).buyItem("order1", "coins_100"));
    assertEquals(PAID + "-1,-100)", Launch.js(a));
    assertEquals("You may need to install \"Google Play\", or allow payment", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void purchasesAreConsumedOrAcknowledgedThenPaid() throws Exception {
    Purchase inapp = purchase("coins_100", false);
    MainActivity a = withClient(OK);
    assertEquals(paid(inapp), update(a, OK, inapp));
    verify(a.mBillingClient).consumeAsync(any(), any());

    Purchase subs = purchase("subs_year", false);
    assertEquals(paid(subs), update(a, OK, subs));
    verify(a.mBillingClient).acknowledgePurchase(any(), any());

    Purchase owned = purchase("subs_year", true);
    assertEquals(paid(owned), update(a, OK, owned));
    verify(a.mBillingClient).acknowledgePurchase(any(), any());
  }

  @Test
  public void failuresReachThePageAndOnlyErrorsToast() throws Exception {
    MainActivity a = withClient(ERROR);
    assertEquals(PAID + "-1,-1)", update(a, USER_CANCELED));
    assertEquals(0, ShadowToast.shownToastCount());
    assertEquals(PAID + "-1,-100)", update(a, SERVICE_UNAVAILABLE));
    assertEquals("onPurchasesUpdated,2", ShadowToast.getTextOfLatestToast());
    assertEquals(PAID + "-1,-100)", update(a, OK, purchase("coins_1", false)));
    assertEquals("onConsumeResponse,6", ShadowToast.getTextOfLatestToast());
    assertEquals(PAID + "-1,-100)", update(a, OK, purchase("subs_1", false)));
    assertEquals("onAcknowledgePurchaseResponse,6", ShadowToast.getTextOfLatestToast());

    update(a, ITEM_ALREADY_OWNED);
    verify(a.mBillingClient).queryPurchasesAsync(eq("inapp"), any());
    verify(a.mBillingClient).queryPurchasesAsync(eq("subs"), any());
  }

  /** buyItem, with a product query that answers code and list. */
  static void buy(MainActivity a, String orderId, int code, ProductDetails... list) {
    doAnswer(i -> { ((ProductDetailsResponseListener) i.getArgument(1)).onProductDetailsResponse(rs(code), Arrays.asList(list)); return null; })
        .when(a.mBillingClient).queryProductDetailsAsync(any(), any());
    a.buyItem(orderId, "coins_100");
    Launch.idle(0);
  }

  @Test
  public void buyItemLaunchesTheFlowForAFoundProduct() throws Exception {
    MainActivity a = withClient(OK);
    when(a.mBillingClient.launchBillingFlow(any(), any())).thenReturn(rs(OK));
    buy(a, "order1", ERROR);
    assertEquals(PAID + "-1,-100)", Launch.js(a));
    buy(a, "order1", OK);
    assertEquals("onProductDetailsResponse,0, 0", ShadowToast.getTextOfLatestToast());
    verify(a.mBillingClient, never()).launchBillingFlow(any(), any());

    java.lang.reflect.Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
    c.setAccessible(true);
    buy(a, "order2", OK, c.newInstance("{\"productId\":\"coins_100\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
        + "{\"priceAmountMicros\":1000000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$1\"}}"));
    ArgumentCaptor<BillingFlowParams> params = ArgumentCaptor.forClass(BillingFlowParams.class);
    verify(a.mBillingClient).launchBillingFlow(same(a), params.capture());
    assertEquals("order2", params.getValue().zzb());
    buy(a, "order3", OK, c.newInstance("{\"productId\":\"subs_1\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerIdToken\":\"t1\",\"pricingPhases\":[]}]}"));
    verify(a.mBillingClient, times(2)).launchBillingFlow(same(a), params.capture());
    assertEquals("t1", ((BillingFlowParams.ProductDetailsParams) params.getValue().zzf().get(0)).zzb());
  }
}
