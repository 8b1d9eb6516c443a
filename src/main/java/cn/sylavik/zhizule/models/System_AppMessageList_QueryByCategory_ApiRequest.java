/*
 * Request body holding an int array of categories; the setter stores the given array reference as
 * is.
 */
package cn.sylavik.zhizule.models;

public class System_AppMessageList_QueryByCategory_ApiRequest{
	private int[] category_list;

	public int[] getCategory_list() {
		return category_list;
	}

	public void setCategory_list(int[] category_list) {
		this.category_list = category_list;
	}

	
}
