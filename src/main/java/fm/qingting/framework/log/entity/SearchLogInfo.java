/*
 * Holds one search log entry with its keyword, null turned into an empty string, stamped with its
 * creation time and identified by type plus keyword.
 */
package fm.qingting.framework.log.entity;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.log.constant.LogConstants;

public class SearchLogInfo extends BaseInfo
{
    private static final long serialVersionUID = 1L;

    private String mKeyword;

    public SearchLogInfo() {
        setUpdateTime(System.currentTimeMillis());
    }

    @Override
    public String getType()
    {
        return LogConstants.LOG_TYPE_SEARCH;
    }

    public String getKeyword()
    {
        return mKeyword;
    }

    public void setKeyword(String keyword)
    {
        this.mKeyword = keyword == null ? "" : keyword;
    }

    @Override
    public String getIdentity()
    {
        // Keyword "news" yields "SearchLog+news"; before setKeyword is called, the keyword part
        // reads "null".
        return new StringBuilder(String.valueOf(getType())).append("+").append(getKeyword()).toString();
    }

    @Override
    public String getUplevelType()
    {
        return "";
    }

}
