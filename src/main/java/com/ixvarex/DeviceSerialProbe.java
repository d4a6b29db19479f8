package com.ixvarex;

/**
 * Marks the probe for the serial of a 2.3+ device; SdkConnector then reads Build.SERIAL itself.
 */
final class DeviceSerialProbe
{
}
