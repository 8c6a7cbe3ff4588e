package hosts.rest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account server's api/v2/system endpoints (SystemService).
 */
public class SystemApi {

    private final RestServer server;

    SystemApi(RestServer server) {
        this.server = server;
        server.route("system/sysurl", r -> sysUrl());
    }

    /** The addresses of the help, service, privacy, user-service and feedback pages (WebsiteInfoBean). */
    private Map<String, String> sysUrl() {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String page : new String[] {"Help", "Service", "Privacy", "UserService", "Feedback"}) {
            urls.put(page, server.url() + "web/" + page);
        }
        return urls;
    }
}
