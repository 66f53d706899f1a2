// Stand-in for the maker's framework library (not served by any registry): the listener of the
// more-games screen. Written from the project's calls only.
package com.hg.framework.listener;

public interface IMoreGamesBackendListener {
	void onPlayButtonClicked(String moduleIdentifier);
}
