// Stand-in for the maker's framework library (not served by any registry): the kinds of dialog
// request. Only DialogManager decodes the ordinal.
package com.hg.framework.manager;

public enum DialogRequestType {
	DIALOG_REQUEST_TYPE_DEFAULT,
	DIALOG_REQUEST_TYPE_FORCED
}
