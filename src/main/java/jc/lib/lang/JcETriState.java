package jc.lib.lang;

public enum JcETriState {
	TRUE, FALSE, UNKNOWN;
}
