package jc.lib.lang.app;

public enum JcEAppReleaseState {
	STABLE_RELEASE;
}
