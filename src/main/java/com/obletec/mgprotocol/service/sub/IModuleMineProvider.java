package com.obletec.mgprotocol.service.sub;

import com.obletec.mgprotocol.service.IModuleProvider;

public interface IModuleMineProvider extends IModuleProvider {
}
