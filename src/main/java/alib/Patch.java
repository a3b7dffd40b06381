package alib;

import android.util.Log;

public class Patch
{
    /**
     * Up to eight arguments are passed on one by one. With none, the message still goes through
     * String.format, so a % in it is read as a format specifier.
     */
    public static void trace(String str,Object ...args)
    {
        String out = "";
        switch(args.length)
        {
            case 1:
                out = String.format(str,args[0]);
                break;
            case 2:
                out = String.format(str,args[0],args[1]);
                break;
            case 3:
                out = String.format(str,args[0],args[1],args[2]);
                break;
            case 4:
                out = String.format(str,args[0],args[1],args[2],args[3]);
                break;
            case 5:
                out = String.format(str,args[0],args[1],args[2],args[3],args[4]);
                break;
            case 6:
                out = String.format(str,args[0],args[1],args[2],args[3],args[4],args[5]);
                break;
            case 7:
                out = String.format(str,args[0],args[1],args[2],args[3],args[4],args[5],args[6]);
                break;
            case 8:
                out = String.format(str,args[0],args[1],args[2],args[3],args[4],args[5],args[6],args[7]);
                break;
            default:
                out = String.format(str,args.toString());
        }

        // Each message is preceded by a separator line under the same tag, so it is easy to spot
        // in logcat.
        Log.d("AMIN", "--------------------------------");
        Log.d("AMIN", out);
    }
}
