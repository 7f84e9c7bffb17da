package com.jalrorel.sdk;

interface Screen {
	boolean isBusy();
}
