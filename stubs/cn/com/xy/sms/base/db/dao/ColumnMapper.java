// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.db.dao.ColumnMapper (vendor SDK, not served; the tree
// holds part of the SDK): maps a data key to its column name.
package cn.com.xy.sms.base.db.dao;

public interface ColumnMapper {
    String mapColumn(String key);
}
