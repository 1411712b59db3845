package ct.feedback.model;

import java.io.Serializable;

/** The page a screenshot was taken on: its id (from the page's getPageID script) and URL. */
public class PageModel implements Serializable {

    private String pageId;
    private String pageUrl;

    public String getPageId() {
        return pageId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
