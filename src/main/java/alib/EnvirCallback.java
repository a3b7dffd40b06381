package alib;

public interface EnvirCallback
{
	void onRunCmd(String cmd, String result);
}
