/* Stand-in for the app's server (not to be had here): the signed-in user's charge records - the
 * charge orders of PayRoutes that have been paid, newest first. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public final class BillsRoutes {
    private BillsRoutes() {
    }

    static void register(StubServer server) {
        server.route("bills/charge", BillsRoutes::chargeBills);
    }

    private static Object chargeBills(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        List<JsonObject> orders = req.store.findAll("chargeOrders", "uid", uid);
        orders.removeIf(order -> order.get("status").getAsInt() != PayRoutes.ORDER_PAID);
        orders.sort(Comparator.comparingLong((JsonObject order) -> order.get("paidTime").getAsLong()).reversed());
        JsonArray bills = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject bill = new JsonObject();
            bill.add("orderId", order.get("orderId"));
            bill.add("prodName", order.get("prodName"));
            bill.add("money", order.get("money"));
            bill.add("goldNum", order.get("goldNum"));
            bill.add("payChannel", order.get("payChannel"));
            bill.add("paidTime", order.get("paidTime"));
            bills.add(bill);
        }
        return bills;
    }
}
