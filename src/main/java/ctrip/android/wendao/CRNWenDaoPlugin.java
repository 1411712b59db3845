package ctrip.android.wendao;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** The wendao bundle's CRN plugin, registered when the bundle is created (WenDaoBusObject). */
public class CRNWenDaoPlugin implements CRNPlugin {
}
