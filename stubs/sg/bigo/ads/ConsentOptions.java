/* Stand-in for Bigo Ads' consent kinds. */
package sg.bigo.ads;

public enum ConsentOptions { GDPR, CCPA, COPPA }
