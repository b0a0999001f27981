package app.feedback.viewmodel.factory

import com.app.weather.core.repository.RemoteRepository
import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that builds a [RemoteRepository] on top of the scoped [BKRemoteDataSource].
 */
object RemoteRepositoryFactory :
    Function2<Scope, DefinitionParameters, RemoteRepository> {
    /**
     * Definition parameters go unused; only the scope supplies dependencies.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): RemoteRepository {
        // Resolution fails with a Koin exception when BKRemoteDataSource is not defined for this
        // scope.
        return RemoteRepository(scope.get<BKRemoteDataSource>())
    }
}
