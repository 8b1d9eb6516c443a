/*
 * Adds nothing to the generic query template except fixing its entity type to
 * SystemAppMessageApiEntity.
 */
package cn.sylavik.zhizule.models;

public class System_AppMessageList_QueryByCategory_ApiResponse extends Beans.QueryApiResponseTemplate<Beans.SystemAppMessageApiEntity> {

}
