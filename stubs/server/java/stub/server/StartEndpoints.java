// Part of the stand-in for the app's server: the start chain's endpoints (guide pages, update, home, ads, notices, images).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** Answers from the operator's catalogue, filtered, sorted and paged by the request's parameters. */
final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(ApiServer server) {
        // Splash (type 1) and guide pages (type 2), in the operator's order.
        server.route("/app/startGuidePage/list", request -> ApiServer.ok(sorted(
                select(server, "startGuidePages", item -> intOf(item, "type") == request.intParam("type", 1)),
                Comparator.comparingInt(item -> intOf(item, "sort")))));

        // The latest version published for this platform type.
        server.route("/app/common/getAppUpdateParams", request -> {
            List<JsonElement> versions = select(server, "appUpdateParams",
                    item -> intOf(item, "type") == request.intParam("type", 2));
            if (versions.isEmpty()) {
                throw ApiServer.fail("暂无版本信息");
            }
            return ApiServer.ok(sorted(versions, Comparator.comparingInt(item -> -intOf(item, "versionCode"))).get(0));
        });

        // The published package that an update downloads (its size in the catalogue's "packageBytes").
        server.route("/download/", request -> ApiServer.raw(new byte[intOf(server.catalog(), "packageBytes")], "application/vnd.android.package-archive"));

        // Home: its text, the carousel (ads at position 1) and the popup ads (position 2).
        server.route("/app/common/indexPage", request -> {
            JsonObject page = new JsonObject();
            page.addProperty("isLocationData", false);
            page.add("text", server.catalog().getAsJsonObject("indexPage").get("text"));
            page.add("carousels", server.gson.toJsonTree(ads(server, 1)));
            page.add("popUpAds", server.gson.toJsonTree(ads(server, 2)));
            return ApiServer.ok(page);
        });

        server.route("/app/adPage/list", request -> ApiServer.ok(ads(server, request.intParam("usagePos", 0))));

        // Notices of one type (all types when none is given), pinned first, newest first, paged.
        server.route("/app/noticeNews/getTopList", request -> {
            int type = request.intParam("type", 0);
            List<JsonElement> notices = sorted(select(server, "notices", item -> type == 0 || intOf(item, "type") == type),
                    Comparator.comparingInt((JsonElement item) -> -intOf(item, "topMost"))
                            .thenComparing(item -> item.getAsJsonObject().get("timeRelease").getAsString(),
                                    Comparator.reverseOrder()));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement notice : notices) {
                JsonObject row = notice.deepCopy().getAsJsonObject();
                row.addProperty("totalReadCountStr", String.valueOf(intOf(row, "readBase") + intOf(row, "readedCount")));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // The catalogue's art: a solid-colour PNG per name ("images": name -> color, width, height).
        server.route("/img/", request -> {
            String name = request.path.substring("/img/".length()).replace(".png", "");
            JsonObject image = server.catalog().getAsJsonObject("images").getAsJsonObject(name);
            if (image == null) {
                throw ApiServer.fail("404", "图片不存在：" + name);
            }
            return ApiServer.raw(png(Color.decode(image.get("color").getAsString()),
                    intOf(image, "width"), intOf(image, "height")), "image/png");
        });
    }

    /** Ads at one usage position, in the operator's order. */
    private static List<JsonElement> ads(ApiServer server, int usagePos) {
        return sorted(select(server, "ads", item -> intOf(item, "adUsagePos") == usagePos),
                Comparator.comparingInt(item -> intOf(item, "adSort")));
    }

    private static List<JsonElement> select(ApiServer server, String key, Predicate<JsonElement> filter) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement item : server.catalog().getAsJsonArray(key)) {
            if (filter.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private static List<JsonElement> sorted(List<JsonElement> items, Comparator<JsonElement> order) {
        items.sort(order);
        return items;
    }

    static int intOf(JsonElement item, String key) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
