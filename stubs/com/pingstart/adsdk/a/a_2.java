// Stand-in for the PingStart ad SDK's native ad class, under the obfuscated name the code uses
// (com.pingstart.adsdk.a.a_2); the SDK is not served. The code only holds a field of this type and
// never assigns it, so no ad exists and the class has no members.
package com.pingstart.adsdk.a;

public class a_2 {
}
